/*
 * Stand-in for the key server (the app's /api/appKey), the TMS ad server and the novel SDK's ad
 * and log servers, under the prefix "/keys/" of StubServer.
 *   keys/api/appKey?token=&appKey=&alliedKey=  issues the keys of one ad alliance to an app:
 *                                              refused (403) without token and appKey.
 *   keys/tms/ad?type=&appId=&lifecode=         TMS ads: a JSON array of tmsFill ads.
 *   keys/tms/report?event=&id=                 TMS ad events.
 *   keys/tms/<name>.apk                        the app a TMS ad offers.
 *   keys/ad                                    novel SDK ad request: which source serves a position.
 *   keys/launch                                content of an own ad (adFrom 19).
 *   keys/log                                   novel SDK show/click logs.
 * Every request is kept in `log` ("path?query|body") for tests and the launcher to read.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class KeyServer implements HttpHandler {
    /** Keys issued per alliance ("xiaoman": "key|secret", "yyl": "id_key"); made on the first request. */
    public static final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Ad source per position for keys/ad (19 own launcher, 20 TMS splash, 21 TMS video); 20 if unset. */
    public static final Map<Integer, Integer> adFrom = new ConcurrentHashMap<>();
    /** How many ads a TMS ad request gets (0: no fill). */
    public static volatile int tmsFill = 1;
    public static final List<String> log = new CopyOnWriteArrayList<>();

    private static final AtomicInteger SERIAL = new AtomicInteger();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/keys/".length());
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        log.add(path + "?" + (query == null ? "" : query) + "|" + body);
        Map<String, String> p = params(query);
        p.putAll(params(body));
        int code = 200;
        String answer;
        if (path.equals("api/appKey")) {
            String allied = p.getOrDefault("alliedKey", "");
            if (empty(p.get("token")) || empty(p.get("appKey")) || allied.isEmpty()) {
                code = 403;
                answer = "{\"code\":403,\"message\":\"unknown app\",\"data\":[]}";
            } else {
                String key = keys.computeIfAbsent(allied, a -> issue(a, p.get("appKey")));
                answer = "{\"code\":0,\"message\":\"ok\",\"data\":[{\"alliedKey\":\"" + allied + "\",\"appId\":1,"
                        + "\"appKey\":\"" + key + "\",\"id\":1,\"name\":\"" + allied + "\",\"source\":1,\"status\":1}]}";
            }
        } else if (path.equals("tms/ad")) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < tmsFill; i++) {
                int n = SERIAL.incrementAndGet();
                sb.append(i == 0 ? "" : ",").append("{\"id\":\"").append(p.get("type")).append('-').append(n)
                        .append("\",\"title\":\"TMS ad ").append(n).append("\",\"desc\":\"lifecode ").append(p.get("lifecode"))
                        .append("\",\"pkg\":\"com.example.tms.app").append(n)
                        .append("\",\"downUrl\":\"http://").append(ex.getRequestHeaders().getFirst("Host"))
                        .append("/keys/tms/app").append(n).append(".apk\",\"duration\":5}");
            }
            answer = sb.append(']').toString();
        } else if (path.equals("ad")) {
            int position = Integer.parseInt(p.getOrDefault("position", "0"));
            int from = adFrom.getOrDefault(position, 20);
            answer = "{\"adFrom\":" + from + ",\"advertId\":\"" + from + "-" + SERIAL.incrementAndGet()
                    + "\",\"countdown\":5,\"positionValue\":" + position + "}";
        } else if (path.startsWith("tms/") && path.endsWith(".apk")) {
            answer = "apk stand-in " + path;
        } else if (path.equals("launch")) {
            answer = "{\"advertId\":\"" + p.get("advertId") + "\",\"title\":\"Own ad " + p.get("advertId")
                    + "\",\"position\":" + p.get("position") + "}";
        } else if (path.equals("tms/report") || path.equals("log")) {
            answer = "{\"code\":0,\"message\":\"ok\",\"data\":\"\"}";
        } else {
            code = 404;
            answer = "not found";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The requests made so far whose path starts with prefix. */
    public static int count(String prefix) {
        int n = 0;
        for (String line : log) {
            if (line.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static String issue(String allied, String appKey) {
        String k = Integer.toHexString((allied + appKey).hashCode());
        return "xiaoman".equals(allied) ? "nk" + k + "|ns" + k : "ni" + k + "_nk" + k;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty() || s.startsWith("{")) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}

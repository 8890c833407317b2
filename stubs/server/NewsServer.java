/*
 * Stand-in for the news SDK's servers (com.netease.youliao.newsfeed): the news API (channels, a
 * channel's news by page, details, related news, reports, event uploads, cities) and the ad-template
 * server. It holds the news items of news.json (beside this class on the class path), keeps reports
 * and uploaded events in memory, and answers {"code": 0 or an error code, "message", "data"}.
 * GET debug/reports and debug/events list what was stored; img/<name>.png is a placeholder picture.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewsServer implements HttpHandler {
    static final int ERR_NO_APP_KEY = 10001;
    static final int ERR_NOT_FOUND = 10004;
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEUlEQVR4nGPYsO8oHDHg5AAAAecaZWLErKIAAAAASUVORK5CYII=");

    private final String prefix;
    private final JSONObject data;
    /** Next page of each device in each channel (key deviceId + "/" + channel). */
    private final Map<String, Integer> cursors = new HashMap<>();
    private final JSONArray reports = new JSONArray();
    private final JSONArray events = new JSONArray();

    /** prefix: the context path this handler is registered under, e.g. "/news/". */
    public NewsServer(String prefix) {
        this.prefix = prefix;
        try (InputStream in = NewsServer.class.getResourceAsStream("news.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("news.json missing", e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(prefix.length());
            Map<String, String> q = query(ex);
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", PICTURE);
                return;
            }
            if (path.equals("debug/reports") || path.equals("debug/events")) {
                synchronized (this) {
                    reply(ex, 200, (path.equals("debug/reports") ? reports : events).toJSONString());
                }
                return;
            }
            String appKey = q.get("appKey");
            if (appKey == null || appKey.isEmpty()) {
                reply(ex, 200, result(ERR_NO_APP_KEY, "appKey missing", null));
                return;
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + prefix;
            Object answer;
            switch (path) {
                case "api/channels":
                    answer = new JSONObject().fluentPut("channels", data.getJSONArray("channels"));
                    break;
                case "api/list":
                    answer = list(q, base);
                    break;
                case "api/details":
                    JSONObject item = find(q.get("infoId"));
                    if (item == null) {
                        reply(ex, 200, result(ERR_NOT_FOUND, "no news " + q.get("infoId"), null));
                        return;
                    }
                    answer = withBase(item, base);
                    break;
                case "api/related":
                    answer = related(q.get("infoId"), base);
                    break;
                case "api/report":
                    synchronized (this) {
                        JSONObject report = new JSONObject(new HashMap<>(q));
                        report.remove("body");
                        reports.add(report);
                    }
                    answer = null;
                    break;
                case "api/events":
                    answer = store(JSON.parseObject(q.get("body")));
                    break;
                case "api/cities":
                    JSONArray locations = data.getJSONArray("cities");
                    answer = new JSONObject().fluentPut("city", locations.getJSONObject(0).getString("name"))
                            .fluentPut("ip", ex.getRemoteAddress().getAddress().getHostAddress())
                            .fluentPut("locations", locations);
                    break;
                case "api/templates":
                    if (q.get("token") == null || q.get("token").isEmpty()) {
                        reply(ex, 200, result(ERR_NO_APP_KEY, "token missing", null));
                        return;
                    }
                    answer = data.getJSONArray("templates");
                    break;
                default:
                    reply(ex, 404, result(404, "no such api: " + path, null));
                    return;
            }
            reply(ex, 200, result(0, "ok", answer));
        } catch (RuntimeException e) {
            reply(ex, 500, result(500, String.valueOf(e), null));
        }
    }

    /**
     * A page of a channel: older than deliverId when given, published after time when given, else
     * this device's next page (a device that has seen all gets an empty page).
     */
    private synchronized JSONObject list(Map<String, String> q, String base) {
        String channel = q.get("channel");
        JSONObject info = null;
        for (Object o : data.getJSONArray("channels")) {
            if (((JSONObject) o).getString("channelTag").equals(channel)) {
                info = (JSONObject) o;
            }
        }
        if (info == null) {
            throw new IllegalArgumentException("no channel " + channel);
        }
        int num = Integer.parseInt(q.getOrDefault("num", "10"));
        long deliverId = Long.parseLong(q.getOrDefault("deliverId", "0"));
        long time = Long.parseLong(q.getOrDefault("time", "0"));
        List<JSONObject> items = new ArrayList<>();
        for (Object o : data.getJSONArray("news")) {
            JSONObject item = (JSONObject) o;
            if (!channel.equals(item.getString("channelTag"))) {
                continue;
            }
            if ((deliverId > 0 && item.getLongValue("deliverId") >= deliverId)
                    || (time > 0 && published(item) <= time)) {
                continue;
            }
            items.add(item);
        }
        int from = 0;
        if (deliverId <= 0 && time <= 0) {
            String key = q.get("deviceId") + "/" + channel;
            from = Math.min(cursors.getOrDefault(key, 0), items.size());
            cursors.put(key, Math.min(from + num, items.size()));
        }
        JSONArray infos = new JSONArray();
        for (JSONObject item : items.subList(from, Math.min(from + num, items.size()))) {
            JSONObject brief = withBase(item, base);
            brief.remove("content");
            infos.add(brief);
        }
        return new JSONObject().fluentPut("infos", infos).fluentPut("banners", new JSONArray())
                .fluentPut("tops", new JSONArray()).fluentPut("channelType", info.getIntValue("channelType"))
                .fluentPut("bannerType", info.getIntValue("bannerType"));
    }

    /** The other news of the same channel. */
    private JSONObject related(String infoId, String base) {
        JSONObject item = find(infoId);
        JSONArray infos = new JSONArray();
        for (Object o : data.getJSONArray("news")) {
            JSONObject other = (JSONObject) o;
            if (item != null && !infoId.equals(other.getString("infoId"))
                    && item.getString("channelTag").equals(other.getString("channelTag"))) {
                JSONObject brief = withBase(other, base);
                brief.remove("content");
                infos.add(brief);
            }
        }
        return new JSONObject().fluentPut("infos", infos);
    }

    private synchronized JSONArray store(JSONObject upload) {
        JSONArray ids = new JSONArray();
        for (Object o : upload.getJSONArray("events")) {
            JSONObject event = (JSONObject) o;
            event.put("eventType", upload.getIntValue("eventType"));
            events.add(event);
            ids.add(event.getString("infoId"));
        }
        return ids;
    }

    private JSONObject find(String infoId) {
        for (Object o : data.getJSONArray("news")) {
            if (((JSONObject) o).getString("infoId").equals(infoId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A copy whose picture addresses point at this server. */
    private static JSONObject withBase(JSONObject item, String base) {
        return JSON.parseObject(item.toJSONString().replace("{base}", base));
    }

    private static long published(JSONObject item) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getString("publishTime")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The url's parameters, and for a POST the JSON body's fields (the whole body also as "body"). */
    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            q.put("body", body);
            JSONObject json = JSON.parseObject(body);
            for (String key : json.keySet()) {
                if (!(json.get(key) instanceof JSONArray)) {
                    q.put(key, json.getString(key));
                }
            }
        }
        return q;
    }

    private static String result(int code, String message, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message)
                .fluentPut("data", data).toJSONString();
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the app's own ad server (ads.sdk.ServerConfig.baseUrl, LmManager): answers bid
 * requests (POST sdk/a) with the ads listed for the asked slots in the data file ads.json (beside
 * this class on the class path), records the tracking urls it is sent (track/...), serves
 * placeholder images (img/<w>x<h>.png|gif, one solid colour) and a landing page (landing/...).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class AdServer implements HttpHandler {
    /** Path prefix of this server under StubServer. */
    public static final String PREFIX = "/ads/";
    private static final List<String> TRACKED = Collections.synchronizedList(new ArrayList<String>());
    private static final Pattern IMAGE = Pattern.compile("img/(\\d+)x(\\d+)\\.(png|gif)");
    private static final String[] TEXTS = {"adicon", "adlogo", "title", "description", "image_url", "logo_url",
            "click_url", "app_name", "package_name", "app_size"};
    private static final String[] LISTS = {"ext_image_url", "impression_log_url", "click_monitor_url",
            "app_download_start", "app_download", "app_install_start", "app_install", "app_active"};

    /** Tracking urls received so far (path and query, in arrival order). */
    public static List<String> tracked() {
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }

    public static void clearTracked() {
        TRACKED.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        try {
            if (path.equals("sdk/a") && "POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
                send(exchange, 200, "application/json", bid(new JSONObject(body), base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("track/")) {
                String query = exchange.getRequestURI().getRawQuery();
                TRACKED.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (IMAGE.matcher(path).matches()) {
                send(exchange, 200, "image/" + path.substring(path.length() - 3), image(path));
            } else if (path.startsWith("landing/")) {
                send(exchange, 200, "text/html", "<html><body><h1>Ad landing page</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The ads of the data file whose adslot_id is among the request's slots, in slot order. */
    private static String bid(JSONObject request, String base) throws Exception {
        JSONArray data = new JSONObject(new String(readAll(AdServer.class.getResourceAsStream("ads.json")),
                StandardCharsets.UTF_8).replace("{base}", base)).getJSONArray("ads");
        JSONArray slots = request.getJSONArray("adslots");
        JSONArray ads = new JSONArray();
        for (int i = 0; i < slots.length(); i++) {
            String slot = slots.getJSONObject(i).getString("id");
            for (int j = 0; j < data.length(); j++) {
                JSONObject ad = data.getJSONObject(j);
                if (slot.equals(ad.getString("adslot_id"))) {
                    ads.put(complete(ad));
                }
            }
        }
        return new JSONObject().put("success", true).put("ads", ads)
                .put("search_id", Long.toHexString(System.nanoTime())).toString();
    }

    /** Fills the native material fields the data file leaves out with empty values. */
    private static JSONObject complete(JSONObject ad) throws Exception {
        JSONObject material = ad.optJSONObject("native_material");
        if (material != null) {
            for (String key : TEXTS) {
                if (!material.has(key)) {
                    material.put(key, "");
                }
            }
            for (String key : LISTS) {
                if (!material.has(key)) {
                    material.put(key, new JSONArray());
                }
            }
            for (String key : new String[]{"image_size", "logo_size"}) {
                if (!material.has(key)) {
                    material.put(key, new JSONObject().put("width", 0).put("height", 0));
                }
            }
            if (!material.has("showTime")) {
                material.put("showTime", 0);
            }
        }
        if (!ad.has("html_snippet")) {
            ad.put("html_snippet", "");
        }
        return ad;
    }

    /** A w x h image of one colour (picked from the path). */
    private static byte[] image(String path) throws IOException {
        Matcher m = IMAGE.matcher(path);
        m.matches();
        int w = Math.min(Integer.parseInt(m.group(1)), 1280);
        int h = Math.min(Integer.parseInt(m.group(2)), 1280);
        BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, m.group(3), out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Sends a form-encoded POST on a new thread named novel-net and hands the result back on the main
 * looper. send builds the body from params on the caller's thread. The worker then opens the
 * connection, writes the body and reads the answer only on HTTP 200, otherwise keeping the status
 * or exception text. The callback then gets onSuccess with the body or onFail with that text and
 * the url, and a null callback drops the result.
 */
package novel.sdk.internal.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts params as a form to url on a worker thread; the answer reaches the callback on the main
 * thread (onSuccess with the body on HTTP 200, else onFail).
 */
public class FormPoster {
    /**
     * Created on class load against the main looper, so every callback runs on the UI thread
     * whatever thread called send.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void send(final String url, Map<String, ?> params, final ResponseCallback callback) {
        final StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Keys and values are percent-encoded, and the ampersand goes before every pair
                // but the first. Example: {a=1, b=x y} gives a=1&b=x%20y, in the map's iteration
                // order.
                form.append(form.length() == 0 ? "" : "&").append(Uri.encode(e.getKey())).append('=')
                        .append(Uri.encode(String.valueOf(e.getValue())));
            }
        }
        new Thread(() -> {
            String body = null;
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        // Copies in 4 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        body = out.toString("UTF-8");
                    }
                }
                // Only matters when body stayed null: a 404, for example, reaches onFail as HTTP
                // 404.
                error = "HTTP " + connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                // Any exception from opening, writing or reading lands here; String.valueOf turns
                // a null message into the text null.
                error = String.valueOf(e.getMessage());
            }
            final String result = body;
            final String message = error;
            MAIN.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(message, url);
                }
            });
        }, "novel-net").start();
    }
}

/*
 * Stand-in for the download server of ad apps (the files DownloadServices fetches): serves the
 * files of a folder (root) under /files/<name> with Content-Length, Content-Disposition,
 * Accept-Ranges and byte ranges (206). A query "length=N" makes the whole-file answer announce N
 * as its length (a server whose size and data disagree); "disposition=whole" sends
 * Content-Disposition on the whole-file answer only, not on ranges.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileServer implements HttpHandler {
    public static final String PREFIX = "/files/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** The folder whose files are served. */
    public static volatile File root = new File(System.getProperty("java.io.tmpdir"), "stub-files");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
        File file = new File(root, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = data.length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(Integer.parseInt(m.group(2)), to);
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            if ("disposition=whole".equals(exchange.getRequestURI().getQuery())) {
                exchange.getResponseHeaders().remove("Content-Disposition");
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        } else {
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.startsWith("length=")) {
                to = Math.min(Integer.parseInt(query.substring(7)), data.length) - 1;
            }
        }
        int length = to - from + 1;
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : (length == 0 ? -1 : length));
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(data, from, length);
            }
        }
    }
}

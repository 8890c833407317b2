/*
 * Stand-in for the app maker's web host (privacy policy, user agreement): serves the pages kept in
 * stubs/server/pages/ under the same paths the app's links name.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class PagesHandler implements HttpHandler {
    private final Path root = Paths.get("stubs", "server", "pages").toAbsolutePath().normalize();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        byte[] body;
        int code;
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            code = 200;
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            body = "not found".getBytes("UTF-8");
            code = 404;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

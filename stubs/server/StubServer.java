/*
 * Stand-in for the remote servers the app talks to (news, ads, keys, web pages, downloads):
 * one HTTP server on this machine (127.0.0.1). Each part of the app gets its own path prefix.
 * Started by the launcher (README) and by the tests; the app's settings are pointed at url().
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StubServer {
    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on the given port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // contexts, one a part: http.createContext("/prefix/", handler);
        http.createContext("/licence/", new PagesHandler());
        http.createContext("/news/", new NewsServer("/news/"));
        http.createContext(AdServer.PREFIX, new AdServer());
        http.createContext("/keys/", new KeyServer());
        http.createContext(FileServer.PREFIX, new FileServer());
        http.start();
        return new StubServer(http);
    }

    /** The server's root url, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }
}

/*
 * Stand-in for the score feeds' server: a static JSON server on this machine (the JDK's
 * HttpServer on 127.0.0.1, on a free port) that serves the files of one folder by their path.
 * The query string that the app appends to defeat caches is ignored. The sample feeds beside this
 * file are the score JSON (score.json), the match feed (matches.json) and a scorecard under its
 * datapath (match/1001/scorecard.json).
 */
package feeds;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FeedServer {

    private FeedServer() {
    }

    /** Serves folder and returns the running server; its address is http://127.0.0.1:port/. */
    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && !exchange.getRequestURI().getPath().contains("..");
            byte[] body = found ? Files.readAllBytes(file.toPath())
                    : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

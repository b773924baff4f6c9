/*
 * Test HTTP server on fixed loopback port 8089. It answers each path with the file at the same
 * relative path under stubs/, or 404, and counts every request, misses included.
 */
package com.qualazo.game;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** Serves the files of stubs/ on 127.0.0.1:8089, where version_update_url points, and counts the requests. */
public class StubServer {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            // Counted before the lookup, so 404 answers count too.
            requests.incrementAndGet();
            // Resolved against the working directory, so /update.apk maps to stubs/update.apk.
            Path file = Paths.get("stubs", exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}

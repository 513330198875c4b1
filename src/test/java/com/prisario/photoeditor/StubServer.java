package com.prisario.photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import download.UrlConfig;

/**
 * The stand-in content server of stubs/server, served on 127.0.0.1 inside the test JVM; UrlConfig
 * points at it while it runs.
 */
public class StubServer {

    private final HttpServer server;
    private volatile CountDownLatch held = new CountDownLatch(0);

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            File file = new File("stubs/server", exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] data = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        UrlConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** From now until release, requests wait unanswered (as on a slow network). */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the main looper until the condition holds, at most 60 s (a loaded machine is slow).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

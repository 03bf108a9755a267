package com.syvitia.weather.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: waits for background work (running the paused main looper meanwhile) and starts
 * a server where the settings point (backend 18080, statistics 18082; run under the stubs lock).
 */
public final class CoreTestSupport {
    public static final int BACKEND_PORT = 18080;
    public static final int STATISTICS_PORT = 18082;

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The body of the next request that contains text; requests of other tests' retries are skipped.
     */
    public static String awaitRequest(MockWebServer server, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = server.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            // a copy: the server may still be reading the body
            String body = request == null ? "" : request.getBody().clone().readUtf8();
            if (body.contains(text)) {
                return body;
            }
        }
        throw new AssertionError("no request with " + text);
    }

    public static MockWebServer startServer(int port) throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(port);
        return server;
    }

    private CoreTestSupport() {
    }
}

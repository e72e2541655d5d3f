package com.pritevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritevex.config_xn.net_xn.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubserver.StubServer;

/** Shared by the tests: the server stand-in on a free port, and waiting on the paused main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the server stand-in and points the app's one address setting at it. (Retrofit answers
     * on the main thread, as on a device, through java.vm.name=Dalvik set in the pom.)
     */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        Constant.INSTANCE.setHost(server.start(0));
        return server;
    }

    /**
     * A server that answers each request path with the JSON that answers gives, or with HTTP 500 and
     * no body where it gives null; the app's address setting points at it.
     */
    public static HttpServer fakeServer(Function<String, String> answers) throws IOException {
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            String json = answers.apply(ex.getRequestURI().getPath());
            byte[] b = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(json == null ? 500 : 200, json == null ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        Constant.INSTANCE.setHost("http://127.0.0.1:" + fake.getAddress().getPort() + "/");
        return fake;
    }

    /** An address where nothing listens: a fetch from it fails at once, as offline. */
    public static String closedAddress() throws IOException {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        return "http://127.0.0.1:" + closed.getLocalPort() + "/";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.pritevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritevex.config_xn.net_xn.Constant;

import java.util.function.BooleanSupplier;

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

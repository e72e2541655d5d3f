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

    /** Starts the server stand-in and points the app's one address setting at it. */
    public static StubServer startServer() throws Exception {
        // Retrofit delivers callbacks on the main thread only on its Android platform, which it
        // picks by this property: set it so the screens get their answers as on a device.
        System.setProperty("java.vm.name", "Dalvik");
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

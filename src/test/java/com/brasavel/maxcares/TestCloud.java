/*
 * Keeps one server per JVM, started lazily on a free port, with its URL published as the
 * maxcares.server system property; until() lets tests wait for asynchronous answers by pumping the
 * main looper.
 */
package com.brasavel.maxcares;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in cloud, started once on a free port, with the setting that points the app at it. */
public final class TestCloud {
    /**
     * Shared by every test class in the JVM; get() reads and sets it under the class lock.
     */
    private static ApiServer server;

    private TestCloud() {
    }

    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port; url() then reports the real address.
            server = ApiServer.start(0);
            System.setProperty("maxcares.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds, then one last idle
        // and check before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}

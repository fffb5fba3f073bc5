// Stand-in for the watch SDK's logger (part of the device SDK stand-in): logs to android.util.Log
// when debugging is on.
package com.evmero.protocol.util;

import android.util.Log;

public final class VPLogger {
    private static boolean debug;

    private VPLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d("VPLogger", msg);
        }
    }
}

// Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt): keeps the settings it is
// given and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    /**
     * Keeps appKey only; the other arguments are dropped and nothing starts.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static String getAppKey() {
        return appKey;
    }
}

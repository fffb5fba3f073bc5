// Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt): sends nothing.
package com.umeng.analytics;

public final class MobclickAgent {
    private static boolean catchUncaughtExceptions = true;

    private MobclickAgent() {
    }

    /**
     * Only stores the flag; no crash capture is installed.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}

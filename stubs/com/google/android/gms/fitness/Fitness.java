// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
    private Fitness() {
    }

    /**
     * This stub ignores both arguments, while Google Fit binds each client to the given account.
     */
    public static SensorsClient getSensorsClient(Activity activity, GoogleSignInAccount account) {
        return new SensorsClient();
    }

    public static HistoryClient getHistoryClient(Activity activity, GoogleSignInAccount account) {
        return new HistoryClient();
    }
}

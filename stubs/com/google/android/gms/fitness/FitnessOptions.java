// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The data types and sessions the app asks to read or write, as sign-in scopes. */
public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Set<String> scopes;

    private FitnessOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> list = new ArrayList<>();
        for (String s : scopes) {
            list.add(new Scope(s));
        }
        return list;
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();

        public Builder addDataType(DataType type) {
            return addDataType(type, ACCESS_READ);
        }

        public Builder addDataType(DataType type, int access) {
            // This stub files every type except heart rate and location under the activity scope,
            // while Google Fit picks a scope per type, such as body or nutrition.
            String kind = type == DataType.TYPE_HEART_RATE_BPM ? "heart_rate"
                    : type == DataType.TYPE_LOCATION_SAMPLE ? "location" : "activity";
            scopes.add("https://www.googleapis.com/auth/fitness." + kind + (access == ACCESS_WRITE ? ".write" : ".read"));
            return this;
        }

        public Builder accessActivitySessions(int access) {
            scopes.add("https://www.googleapis.com/auth/fitness.activity" + (access == ACCESS_WRITE ? ".write" : ".read"));
            return this;
        }

        public Builder accessSleepSessions(int access) {
            scopes.add("https://www.googleapis.com/auth/fitness.sleep" + (access == ACCESS_WRITE ? ".write" : ".read"));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}

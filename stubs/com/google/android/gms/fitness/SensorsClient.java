// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** The phone's sensors: none are present here, and listeners are only kept. */
public final class SensorsClient {
    static final List<OnDataPointListener> LISTENERS = new ArrayList<>();

    /**
     * No data source is ever found here and kept listeners never receive a point, unlike Google
     * Fit, which reports available sensors and streams readings.
     */
    public Task<List<DataSource>> findDataSources(DataSourcesRequest request) {
        return Tasks.forResult(new ArrayList<>());
    }

    public Task<Void> add(SensorRequest request, OnDataPointListener listener) {
        LISTENERS.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> remove(OnDataPointListener listener) {
        return Tasks.forResult(LISTENERS.remove(listener));
    }
}

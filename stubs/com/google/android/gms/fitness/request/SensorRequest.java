// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class SensorRequest {
    final DataSource dataSource;
    final DataType dataType;
    final long samplingMillis;

    private SensorRequest(Builder b) {
        dataSource = b.dataSource;
        dataType = b.dataType;
        samplingMillis = b.samplingMillis;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public static final class Builder {
        private DataSource dataSource;
        private DataType dataType;
        private long samplingMillis;

        public Builder setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setSamplingRate(long interval, TimeUnit unit) {
            samplingMillis = unit.toMillis(interval);
            return this;
        }

        /**
         * Builds with neither source nor type set, while Google Fit's builder requires one of
         * them.
         */
        public SensorRequest build() {
            return new SensorRequest(this);
        }
    }
}

// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.Arrays;
import java.util.List;

public final class DataSourcesRequest {
    final List<DataType> dataTypes;
    final int[] sourceTypes;

    private DataSourcesRequest(Builder b) {
        dataTypes = b.dataTypes;
        sourceTypes = b.sourceTypes;
    }

    public static final class Builder {
        private List<DataType> dataTypes = Arrays.asList();
        private int[] sourceTypes = new int[0];

        public Builder setDataTypes(DataType... types) {
            dataTypes = Arrays.asList(types);
            return this;
        }

        public Builder setDataSourceTypes(int... types) {
            sourceTypes = types;
            return this;
        }

        /**
         * Builds even with no data types, while Google Fit's builder requires at least one.
         */
        public DataSourcesRequest build() {
            return new DataSourcesRequest(this);
        }
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }
}

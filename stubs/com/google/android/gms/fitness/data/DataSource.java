// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final String appPackageName;
    private final int type;

    private DataSource(Builder b) {
        dataType = b.dataType;
        appPackageName = b.appPackageName;
        type = b.type;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DataSource{" + dataType + ", " + appPackageName + ", " + type + "}";
    }

    public static final class Builder {
        private DataType dataType;
        private String appPackageName;
        private int type;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setAppPackageName(Context context) {
            appPackageName = context.getPackageName();
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Unlike Google Fit, whose builder throws when no data type is set, build() here accepts a
         * missing data type and an unset type, which reads as TYPE_RAW.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}

// Stand-in for Google Fit (play-services-fitness is not served; a sign-in service, not rebuilt): an
// in-memory history and sensor registry behind the API the app calls, answering with real Tasks.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The account's history: points written by updateData, summed per day by readDailyTotal. */
public final class HistoryClient {
    /**
     * Points live only in this process-wide list and are never removed, while Google Fit keeps
     * history with the account.
     */
    static final List<DataPoint> HISTORY = new ArrayList<>();

    public Task<Void> updateData(DataUpdateRequest request) {
        HISTORY.addAll(request.getDataSet().getDataPoints());
        return Tasks.forResult(null);
    }

    /**
     * Only points written through updateData in this process are summed, while Google Fit also
     * counts data recorded by other apps and sensors.
     */
    public Task<DataSet> readDailyTotal(DataType type) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        float total = 0;
        boolean any = false;
        Field field = type.getFields().get(0);
        for (DataPoint p : HISTORY) {
            if (p.getDataType() == type && p.getEndTime(TimeUnit.MILLISECONDS) >= start) {
                total += p.getValue(field).asFloat();
                any = true;
            }
        }
        DataSource source = new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_DERIVED).build();
        DataSet.Builder set = DataSet.builder(source);
        if (any) {
            DataPoint.Builder point = DataPoint.builder(source).setTimeInterval(start, System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (field.getFormat() == Field.FORMAT_INT32) {
                point.setField(field, (int) total);
            } else {
                point.setField(field, total);
            }
            set.add(point.build());
        }
        return Tasks.forResult(set.build());
    }
}

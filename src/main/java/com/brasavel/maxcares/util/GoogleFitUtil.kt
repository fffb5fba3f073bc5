/*
 * Wraps Google Fit access for one Activity. Building the object immediately checks or requests Fit
 * OAuth permission, and success is reported through a registered GoogleFitUtilListener. The host
 * activity must forward its activity results to handlerActivityResult so that a grant from the
 * consent screen reaches the listener. Once authorized, private helpers can read the daily step
 * total, write step, distance and calorie values as raw data sets owned by this app's package, or
 * register a Sensors API listener for location samples. Every Fit client is built from the account
 * that getGoogleAccount derives from fitnessOptions.
 */
package com.brasavel.maxcares.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.apkfuns.logutils.LogUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataSourcesRequest
import com.google.android.gms.fitness.request.DataUpdateRequest
import com.google.android.gms.fitness.request.OnDataPointListener
import com.google.android.gms.fitness.request.SensorRequest
import com.brasavel.maxcares.activity.entity.StepDistanceKcal
import com.valrono.commonlib.util.DateUtils
import java.util.concurrent.TimeUnit

/**
 * The activity is the context for sign-in, for permission requests and for every Fit client, and
 * it supplies the package name that the written data sources carry.
 */
class GoogleFitUtil(private val activity: Activity) {

    /**
     * Called whenever the permissions in fitnessOptions are known to be granted, either at once or
     * after the consent screen returns RESULT_OK.
     */
    interface GoogleFitUtilListener {
        fun grantAuthorization()
    }

    /**
     * The one permission set used both to check and to request consent. Step, distance and calorie
     * deltas and both session kinds get write access, while heart rate is added with the default
     * read access. Changing this set makes hasPermissions fail until the user consents again.
     */
    private val fitnessOptions: FitnessOptions = FitnessOptions.builder()
        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
        .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
        .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)

        .addDataType(DataType.TYPE_HEART_RATE_BPM)
        .accessActivitySessions(FitnessOptions.ACCESS_WRITE)
        .accessSleepSessions(FitnessOptions.ACCESS_WRITE)
        .build()

    private var listener: GoogleFitUtilListener? = null

    /**
     * Non-null once a sensor listener has been created, which stops findFitnessDataSources from
     * registering a second one.
     */
    private var dataPointListener: OnDataPointListener? = null


    init {

        // No listener can be set yet at this point, so an already-granted state notifies nobody
        // here; setGoogleFitUtilListener repeats the check to cover that case.
        fitSignIn(FitActionRequestCode.INSERT_AND_READ_DATA)

    }


    /**
     * Maps a request code to its data type, and any code other than the four DAY_ codes falls back
     * to step count; for example, DAY_CALORIE_COUNT gives TYPE_CALORIES_EXPENDED. The source is
     * raw and tagged with this app's package.
     */
    private fun getDataSource(actionCode: FitActionRequestCode): DataSource {

        val dataType = when (actionCode) {

            FitActionRequestCode.DAY_STEP_COUNT -> DataType.TYPE_STEP_COUNT_DELTA

            FitActionRequestCode.DAY_DISTANCE_COUNT -> DataType.TYPE_DISTANCE_DELTA
            FitActionRequestCode.DAY_CALORIE_COUNT -> DataType.TYPE_CALORIES_EXPENDED

            FitActionRequestCode.DAY_HEART_RATE -> DataType.TYPE_HEART_RATE_BPM

            else -> DataType.TYPE_STEP_COUNT_DELTA
        }

        return DataSource.Builder()
            .setDataType(dataType)
            .setAppPackageName(activity)
            .setType(DataSource.TYPE_RAW)
            .build()
    }


    /**
     * Builds a narrower option set than fitnessOptions: only the mapped type, with default read
     * access, plus write access to activity sessions.
     */
    private fun getFitnessOptions(actionCode: FitActionRequestCode): FitnessOptions {

        val dataType = when (actionCode) {

            FitActionRequestCode.DAY_STEP_COUNT -> DataType.TYPE_STEP_COUNT_DELTA

            FitActionRequestCode.DAY_DISTANCE_COUNT -> DataType.TYPE_DISTANCE_DELTA
            FitActionRequestCode.DAY_CALORIE_COUNT -> DataType.TYPE_CALORIES_EXPENDED

            FitActionRequestCode.DAY_HEART_RATE -> DataType.TYPE_HEART_RATE_BPM

            else -> DataType.TYPE_STEP_COUNT_DELTA
        }

        return FitnessOptions.builder()
            .addDataType(dataType)
            .accessActivitySessions(FitnessOptions.ACCESS_WRITE)
            .build()
    }

    /**
     * True only when the account already holds every scope listed in fitnessOptions.
     */
    private fun oAuthPermissionsApproved(): Boolean {
        return GoogleSignIn.hasPermissions(getGoogleAccount(), fitnessOptions)
    }

    /**
     * Gets a Google account for use in creating the Fitness client.
     */
    private fun getGoogleAccount(): GoogleSignInAccount =
        GoogleSignIn.getAccountForExtension(activity, fitnessOptions)

    /**
     * The enum ordinal becomes the integer request code, so that ordinal is what later arrives as
     * requestCode in handlerActivityResult.
     */
    private fun fitSignIn(requestCode: FitActionRequestCode) {
        if (oAuthPermissionsApproved()) {
            listener?.grantAuthorization()
        } else {
            GoogleSignIn.requestPermissions(
                activity,
                requestCode.ordinal,
                getGoogleAccount(),
                fitnessOptions
            )
        }
    }

    // Handles the result of the permission request.
    fun handlerActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

        // requestCode is not compared, so any RESULT_OK passed in calls grantAuthorization. Every
        // other result, including a cancelled consent screen, is only logged.
        when (resultCode) {
            Activity.RESULT_OK -> {

                listener?.grantAuthorization()

            }
            else -> oAuthErrorMsg(requestCode, resultCode)
        }
    }

    private fun oAuthErrorMsg(requestCode: Int, resultCode: Int) {
        // trimIndent strips the shared leading whitespace of the raw string before the codes are
        // logged at info level.
        val message = """
            There was an error signing into Fit. Check the troubleshooting section of the README
            for potential issues.
            Request code was: $requestCode
            Result code was: $resultCode
        """.trimIndent()

        LogUtils.i("HealthActivity $message")
    }

    /**
     * Both branches send the same fine-location request with the ordinal as its code; when a
     * rationale is due, the only difference is the log line.
     */
    private fun requestRuntimePermissions(requestCode: FitActionRequestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            LogUtils.i("HealthActivity Displaying permission rationale to provide additional context.")
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestCode.ordinal
            )
        } else {
            LogUtils.i("HealthActivity Requesting permission")
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestCode.ordinal
            )
        }
    }

    /**
     * Finds available data sources and attempts to register on a specific [DataType].
     */
    private fun findFitnessDataSources() {

        // Searches for raw location-sample sources, and each source found is logged whatever its
        // type.
        Fitness.getSensorsClient(activity, getGoogleAccount())
            .findDataSources(
                DataSourcesRequest.Builder()
                    .setDataTypes(DataType.TYPE_LOCATION_SAMPLE)
                    .setDataSourceTypes(DataSource.TYPE_RAW)
                    .build()
            )
            .addOnSuccessListener { dataSources ->
                dataSources.forEach { dataSource ->
                    LogUtils.i("HealthActivity Data source found: $dataSource")
                    LogUtils.i("HealthActivity Data Source type: ${dataSource.dataType.name}")

                    // Register a listener for location samples, once.
                    if (
                        dataSource.dataType == DataType.TYPE_LOCATION_SAMPLE
                        && dataPointListener == null
                    ) {
                        LogUtils.i("HealthActivity Data source for LOCATION_SAMPLE found!  Registering.")
                        // registerFitnessDataListener assigns dataPointListener synchronously, so
                        // later sources in the same forEach fail the null check and only the first
                        // match is registered.
                        registerFitnessDataListener(
                            dataSource,
                            DataType.TYPE_LOCATION_SAMPLE
                        )
                    }
                }
            }
            .addOnFailureListener { e ->
                LogUtils.e("HealthActivity failed", e)
            }
    }

    /**
     * Registers a listener with the Sensors API for the provided [DataSource] and [DataType] combo.
     */
    private fun registerFitnessDataListener(dataSource: DataSource, dataType: DataType) {
        // The listener is stored before the add call, so the guard in findFitnessDataSources sees
        // it even while registration is still pending.
        dataPointListener =
            OnDataPointListener { dataPoint: DataPoint ->
                dataPoint.dataType.fields.forEach { field ->
                    val value = dataPoint.getValue(field)
                    LogUtils.i("HealthActivity Detected DataPoint field: ${field.name}")
                    LogUtils.i("HealthActivity Detected DataPoint value: $value")
                }
            }

        // Samples every 10 seconds. The outcome is only logged, and dataPointListener stays set
        // even on failure, so findFitnessDataSources will not register again.
        Fitness.getSensorsClient(activity, getGoogleAccount())
            .add(
                SensorRequest.Builder()
                    .setDataSource(dataSource)
                    .setDataType(dataType)
                    .setSamplingRate(10, TimeUnit.SECONDS)
                    .build(),
                dataPointListener
            )
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    LogUtils.i("HealthActivity Listener registered!")
                } else {
                    LogUtils.e("HealthActivity Listener not registered.", task.exception)
                }
            }
    }

    fun setGoogleFitUtilListener(listener: GoogleFitUtilListener) {

        this.listener = listener
        // Re-checks permission so that a listener attached after init still learns of a grant that
        // init found.
        if (oAuthPermissionsApproved()) {
            listener.grantAuthorization()
        }

    }


    private fun readData() {

        // readDailyTotal yields one aggregated data set for the current day. An empty set counts
        // as 0 steps; otherwise the steps field of the first point is used.
        Fitness.getHistoryClient(activity, getGoogleAccount())
            .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
            .addOnSuccessListener { dataSet ->
                val total = when {
                    dataSet.isEmpty -> 0
                    else -> dataSet.dataPoints.first().getValue(Field.FIELD_STEPS).asInt()
                }
                LogUtils.i("HealthActivity Total steps: $total")
            }
            .addOnFailureListener { e ->
                LogUtils.i("HealthActivity There was a problem getting the step count.", e)
            }

    }

    private fun saveDayStepDistanceData(stepDistanceKcal: StepDistanceKcal) {
        // Three independent update requests are sent, so one type can be written while another
        // fails; each outcome is only logged.
        updateDayStepDistanceData(FitActionRequestCode.DAY_STEP_COUNT, stepDistanceKcal.step)
        updateDayStepDistanceData(FitActionRequestCode.DAY_DISTANCE_COUNT, stepDistanceKcal.distance)
        updateDayStepDistanceData(FitActionRequestCode.DAY_CALORIE_COUNT, stepDistanceKcal.kcal)

    }

    /**
     * The fallback to FIELD_STEPS matches the TYPE_STEP_COUNT_DELTA fallback in getDataSource, so
     * the field always belongs to the source's data type.
     */
    private fun getField(action: FitActionRequestCode): Field {
        return when (action) {
            FitActionRequestCode.DAY_STEP_COUNT -> Field.FIELD_STEPS

            FitActionRequestCode.DAY_DISTANCE_COUNT -> Field.FIELD_DISTANCE

            FitActionRequestCode.DAY_CALORIE_COUNT -> Field.FIELD_CALORIES

            FitActionRequestCode.DAY_HEART_RATE -> Field.FIELD_BPM

            else -> Field.FIELD_STEPS
        }

    }

    private fun updateDayStepDistanceData(action: FitActionRequestCode, any: Any) {

        // A fixed date string is parsed with formaterYMDHMS to give the start, and endTime is the
        // current time, so the single point spans from that moment up to now.
        val date = "2021-01-29 00:00:00"

        val startTime: Long = DateUtils.convertTimeToLong(date, DateUtils.formaterYMDHMS)
        val endTime = System.currentTimeMillis()

        var dataPoint1: DataPoint.Builder? = null

        // The runtime type of the value picks the setField overload. An Int such as 1200 steps is
        // written as an int, and a Float distance or kcal value is written as a float.
        if (any is Int) {
            dataPoint1 = DataPoint.builder(getDataSource(action))
                .setField(
                    getField(action),
                    any.toInt()
                )
        } else if (any is Float) {
            dataPoint1 = DataPoint.builder(getDataSource(action))
                .setField(
                    getField(action),
                    any.toFloat()
                )
        }

        // Any value that is neither Int nor Float leaves the builder null and ends here with a
        // NullPointerException.
        if (dataPoint1 == null) {
            throw NullPointerException()
        }
        dataPoint1.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)


        // A fresh getDataSource(action) call produces an equivalent source, so the data set and
        // its point share the same raw source.
        val dataSet1 =
            DataSet.builder(getDataSource(action))
                .add(dataPoint1.build())
                .build()
        // The request interval equals the point's interval, so the point lies inside the range
        // that updateData replaces for this source.
        DataUpdateRequest.Builder()
            .setDataSet(dataSet1)
            .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()
            .also { request ->
                Fitness.getHistoryClient(activity, getGoogleAccount())
                    .updateData(request)
                    .addOnSuccessListener {
                        LogUtils.i("HealthActivity $action addOnSuccessListener")
                    }
                    .addOnFailureListener { e ->
                        LogUtils.i("HealthActivity $action addOnFailureListener e: $e")
                    }

            }
    }
}

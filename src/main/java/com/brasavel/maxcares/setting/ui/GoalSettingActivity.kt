/*
 * Lets the user edit daily health goals (steps, distance, calories, sleep, weight, body fat) with
 * seek bars, in metric or imperial units. initView reads the unit preference once, shows the bars
 * for that system and attaches listeners that snap each bar to fixed marks and copy its value into
 * a text view. It then asks the presenter for the stored plan; setData fills the bars from it,
 * keeps it in healthPlanInfo and saves it to the local database. Saving reads the text views back,
 * converts them to the stored units and sends them through the presenter; on success the edited
 * plan is saved locally and the screen closes.
 */
package com.brasavel.maxcares.setting.ui

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.login.contract.MyGoalContract
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.presenter.MyGoalPresenter
import com.brasavel.maxcares.login.request.UpdateHealthGoalRequest
import com.brasavel.maxcares.util.LoginUtils
import com.xw.repo.BubbleSeekBar
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_my_goal.*

class GoalSettingActivity : BaseActivity(), MyGoalContract.View {
    // Local store for the goal plan, written both when a plan is fetched and after a successful
    // update.
    private val dataBaseUtils: DataBaseUtils =
        DataBaseUtils.getInstance()
    // Read once in initView; every unit branch in listeners, loading and saving follows this
    // value, so a preference change takes effect only on the next launch.
    private var isMetricUnit: Boolean = false
    // Set only in setData; until a fetch succeeds it stays uninitialized and is not touched.
    private lateinit var healthPlanInfo: HealthPlanInfo

    // Each call builds a new MyGoalPresenter and attaches this view to it, so the fetch and the
    // update each go through their own instance.
    override fun getPresenter() = MyGoalPresenter(this).apply { attach(this@GoalSettingActivity) }

    override fun getLayoutId() = R.layout.act_my_goal
    override fun initParmas(intentBundle: Bundle?) {
    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.user_goalSetting)
        done_tv.text = getResourcesString(R.string.commond_save)
        // Defaults to metric when the preference has never been stored.
        isMetricUnit = SharedPreferencesUtils.getParam(this, BlueToothCode.IS_METRIC, true)  as Boolean
        // Only the bars for the chosen system are made visible, and setListener wires only those,
        // so distance and weight values come from one system at a time.
        if (isMetricUnit) {
            distance_unit_tv.text = getResourcesString(R.string.km)
            metric_distance_seekbar.visibility = View.VISIBLE
            weight_unit_tv.text = getResourcesString(R.string.kg)
            weight_metric_seekbar.visibility = View.VISIBLE
        } else {
            distance_unit_tv.text = getResourcesString(R.string.mile)
            imperial_distance_seekbar.visibility = View.VISIBLE
            weight_unit_tv.text = getResourcesString(R.string.lg)
            weight_imperial_seekbar.visibility = View.VISIBLE
        }
        // Must run after isMetricUnit is set, because setListener branches on it to pick which
        // distance and weight bars get listeners.
        setListener()
        getHealthPlan()
    }

    override fun initData() {
    }

    private fun setListener() {
        // Step goal in marks of 1000; the snapped value is mirrored into steps_tv, which
        // updateHealthPlan later parses.
        steps_seekbar.onProgressChangedListener =
            object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                    // If the value lies between two marks the bar is moved to the higher mark and
                    // the text is left unchanged here; otherwise the raw value is shown.
                    val range = isStepRange(progress)
                    if (range == 0) {
                        steps_tv.text = progress.toString()
                    } else {
                        steps_seekbar.setProgress(range.toFloat())
                    }
                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float
                ) {
                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }
            }

        // Distance snaps to half units; both branches write distance_tv, read on save as km or
        // miles according to isMetricUnit.
        if (isMetricUnit) {
            metric_distance_seekbar.onProgressChangedListener = object: BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    val range = isDistanceMetricRange(progressFloat)
                    if(range == 0f) {
                        distance_tv.text = progressFloat.toString()
                    } else {
                        metric_distance_seekbar.setProgress(range)
                    }
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                }

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                }
            }
        } else {
            imperial_distance_seekbar.onProgressChangedListener = object: BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    val range = isDistanceImperialRange(progressFloat)
                    LogUtils.i("xxx onProgressChangedListener  progress: $range")
                    if(range == 0f) {
                        distance_tv.text = progressFloat.toString()
                    } else {
                        imperial_distance_seekbar.setProgress(range)
                    }
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                }

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                }
            }
        }

        // Calorie goal in marks of 50, shown in kcal_tv as an integer so updateHealthPlan can
        // parse it with toInt.
        clories_seekbar.onProgressChangedListener =
            object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                    val range = isCloriesRange(progress)
                    if (range == 0) {
                        kcal_tv.text = progress.toString()
                    } else {
                        clories_seekbar.setProgress(range.toFloat())
                    }
                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float
                ) {
                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }
            }
        // Sleep hours in half-hour marks from 4 upward; sleep_tv holds hours as a decimal, turned
        // into minutes on save.
        sleep_seekbar.onProgressChangedListener =
            object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                    val range = isSleepRange(progressFloat)
                    if (range == 0f) {
                        sleep_tv.text = progressFloat.toString()
                    } else {
                        sleep_seekbar.setProgress(range)
                    }
                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float
                ) {
                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }
            }

        if (isMetricUnit) {
            // Metric weight is not snapped; the whole-number progress goes straight into
            // weight_tv.
            weight_metric_seekbar.onProgressChangedListener =
                object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(
                        bubbleSeekBar: BubbleSeekBar,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                        weight_tv.text = progress.toString()
                    }

                    override fun getProgressOnActionUp(
                        bubbleSeekBar: BubbleSeekBar,
                        progress: Int,
                        progressFloat: Float
                    ) {
                    }

                    override fun getProgressOnFinally(
                        bubbleSeekBar: BubbleSeekBar,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                    }
                }
        } else {
            // Imperial weight snaps to even pound values.
            weight_imperial_seekbar.onProgressChangedListener =
                object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(
                        bubbleSeekBar: BubbleSeekBar,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                        val range = isWeightImperialRange(progress)
                        if (range == 0) {
                            weight_tv.text = progress.toString()
                        } else {
                            weight_imperial_seekbar.setProgress(range.toFloat())
                        }
                    }

                    override fun getProgressOnActionUp(
                        bubbleSeekBar: BubbleSeekBar,
                        progress: Int,
                        progressFloat: Float
                    ) {
                    }

                    override fun getProgressOnFinally(
                        bubbleSeekBar: BubbleSeekBar,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                    }
                }
        }
        // Body fat percentage in half-point marks from 15 upward.
        body_fat_seekbar.onProgressChangedListener =
            object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                    val range = isBodyRange(progressFloat)
                    if (range == 0f) {
                        body_fat_val_tv.text = progressFloat.toString()
                    } else {
                        body_fat_seekbar.setProgress(range)
                    }
                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float
                ) {
                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }
            }
    }

    // The range helpers return the next step mark when the value lies strictly between two marks, or 0 otherwise.
    private fun isStepRange(progress: Int): Int {
        // Example: 2500 matches i = 2 (2000 < 2500 < 3000) and returns 3000; 500, exact multiples
        // of 1000 and values from 20000 up return 0 and are kept as they are.
        for (i in 1..20) {
            if(i < 20 && progress > i * 1000 && progress < (i + 1) * 1000) {
                return (i + 1) * 1000
            }
        }
        return 0
    }
    private fun isDistanceMetricRange(progress: Float): Float {
        for (i in 0..20) {
            // Marks run 0.5 apart up to 10; example: 1.3 matches i = 2 and returns 1.5.
            if(i < 20 && progress > i * 0.5 && progress < (i + 1) * 0.5) {
                return (i + 1) * 0.5f
            }
        }
        return 0f
    }
    private fun isDistanceImperialRange(progress: Float): Float {
        for (i in 0..11) {
            // No upper guard here; marks run 0.5 apart up to 6, so 2.2 returns 2.5 and any value
            // above 6 returns 0.
            if(progress > i * 0.5 && progress < (i + 1) * 0.5) {
                return (i + 1) * 0.5f
            }
        }
        return 0f
    }
    private fun isCloriesRange(progress: Int): Int {
        for (i in 1..20) {
            // Marks run 50 apart from 50 to 1000; example: 120 matches i = 2 and returns 150;
            // values under 50 return 0.
            if(i < 20 && progress > i * 50 && progress < (i + 1) * 50) {
                return (i + 1) * 50
            }
        }
        return 0
    }

    private fun isSleepRange(progress: Float): Float {
        for (i in 0..16) {
            // Marks run from 4 to 12 in halves; example: 7.2 lies between 7.0 and 7.5 at i = 6 and
            // returns 7.5.
            if(i < 16 && progress > (4 + i * 0.5) && progress < (4 + (i + 1) * 0.5)) {
                return (4 + (i + 1) * 0.5f)
            }
        }
        return 0f
    }

    private fun isWeightImperialRange(range: Int): Int {
        for (i in 0..100) {
            // Marks are even numbers up to 200; example: 151 matches i = 75 and returns 152.
            if(i < 100 && range > i * 2 && range < (i + 1) * 2) {
                return (i + 1) * 2
            }
        }
        return 0
    }

    private fun isBodyRange(range: Float): Float {
        for (i in 0..30) {
            // Marks run from 15 to 30 in halves; example: 22.3 lies between 22.0 and 22.5 at i =
            // 14 and returns 22.5.
            if(i < 30 && range > (15 + i * 0.5) && range < (15 + (i + 1) * 0.5)) {
                return (15 + (i + 1) * 0.5f)
            }
        }
        return 0f
    }

    @OnClick(R.id.back_image_button, R.id.done_tv)
    fun onClick(view: View) {
        // Back closes without saving; done starts the update, and the screen closes only in
        // updateHealthPlanSuccessful.
        when (view.id) {
            R.id.back_image_button ->finish()

            R.id.done_tv -> {
                updateHealthPlan()
            }
        }

    }

    private fun getHealthPlan() {
        getPresenter().getHealthPlan()
    }

    private fun updateHealthPlan() {
        // Builds the request from the text views, not from the bars, so each text view must hold a
        // number in the format its parse call expects.
        val updateHealthPlanInfo = UpdateHealthGoalRequest()
        updateHealthPlanInfo.step = steps_tv.text.toString().toInt()
        // Distance is stored as km times 1000; miles go through km first, e.g. 2.5 miles gives
        // 4.02336 km and then 4023.
        updateHealthPlanInfo.distance = if(isMetricUnit) {
            (distance_tv.text.toString().toDouble()*1000).toInt()
        } else {
            ((distance_tv.text.toString().toDouble()*1.609344)*1000).toInt()
        }
        // Calories are stored multiplied by 1000, e.g. 250 shown becomes 250000, the inverse of
        // the division in setData.
        updateHealthPlanInfo.calorie = kcal_tv.text.toString().toInt() * 1000
        // Hours become minutes, e.g. 7.5 becomes 450.
        updateHealthPlanInfo.sleepTime = (sleep_tv.text.toString().toFloat() *60).toInt()
        if(isMetricUnit) {
            updateHealthPlanInfo.weight = weight_tv.text.toString().toDouble()
        } else {
            // Pounds become kilograms with the fraction dropped, e.g. 152 lb gives 68.946 and is
            // stored as 68.0.
            updateHealthPlanInfo.weight = (weight_tv.text.toString().toDouble() * 0.4535924).toInt().toDouble()
        }
        updateHealthPlanInfo.bodyFat = body_fat_val_tv.text.toString().toDouble()

        LogUtils.i("更新目标 $updateHealthPlanInfo")

        // Keeps the fetched plan in step with the edits so updateHealthPlanSuccessful can save it;
        // when no plan was fetched there is nothing to update locally.
        if (::healthPlanInfo.isInitialized) {
            healthPlanInfo.step = updateHealthPlanInfo.step
            healthPlanInfo.distance = updateHealthPlanInfo.distance
            healthPlanInfo.calorie = updateHealthPlanInfo.calorie
            healthPlanInfo.sleepTime = updateHealthPlanInfo.sleepTime
            healthPlanInfo.weight = updateHealthPlanInfo.weight
            healthPlanInfo.bodyFat = updateHealthPlanInfo.bodyFat
        }
        // Goes through a newly built presenter, as getPresenter creates one on each call.
        getPresenter().updateHealthPlan(updateHealthPlanInfo)
    }

    // A null plan is ignored, leaving the views as they are.
    override fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?) {
        healthPlanInfo?.apply {
            setData(this)
        }
    }

    // A failed fetch leaves healthPlanInfo uninitialized, so a later successful save skips the
    // local database write.
    override fun getHealthPlanFailure(msg: String) {

    }

    // Stores the plan, saves it locally and sets every bar, using defaults where the stored value
    // is zero; distance_tv and weight_tv are not written here directly.
    private fun setData(healthPlanInfo: HealthPlanInfo) {
        val userInfo = LoginUtils.getInstance().userInfo
        this.healthPlanInfo = healthPlanInfo
        dataBaseUtils.saveMyGoalData(healthPlanInfo)
        steps_tv.text = healthPlanInfo.step.toString()

        // A zero step goal starts the bar at 1000.
        if(healthPlanInfo.step != 0) {
            steps_seekbar.setProgress(healthPlanInfo.step.toFloat())
        } else {
            steps_seekbar.setProgress(1000.0f)
        }

        // Zero distance leaves the distance bar untouched; metric shows stored value divided by
        // 1000, e.g. 5000 gives 5.0.
        if((healthPlanInfo.distance / 1000f) != 0f) {
            if(isMetricUnit) {
                metric_distance_seekbar.setProgress((healthPlanInfo.distance/1000.0).toFloat())
            } else {
                val distance = (healthPlanInfo.distance / 1000f).toDouble()
                val distance2Mile = (distance) * 0.6213712
                // Kilometres become miles and the processed value is capped at 6, the last mark
                // isDistanceImperialRange handles; e.g. 10000 gives 6.2137 miles, which is then
                // capped.
                val progress = StringUtils.handleDistance(distance2Mile)
                var realProgress = if(progress > 6) {
                    6f.toDouble()
                } else {
                    progress
                }
                LogUtils.i("xxx setData distance: $distance2Mile, progress: $realProgress")
                imperial_distance_seekbar.setProgress(realProgress.toFloat())
            }
        }

        // Integer division turns 250000 into 250; anything under 1000 gives 0 and falls back to
        // 500.
        if((healthPlanInfo.calorie)/1000 != 0) {
            clories_seekbar.setProgress((healthPlanInfo.calorie/1000).toFloat())
            kcal_tv.text = (healthPlanInfo.calorie/1000).toString()
        } else {
            clories_seekbar.setProgress(500.0f)
            kcal_tv.text = "500"
        }

        // Minutes become hours, e.g. 450 gives 7.5; zero falls back to 8 hours.
        if((healthPlanInfo.sleepTime / 60f) != 0f) {
            sleep_seekbar.setProgress(healthPlanInfo.sleepTime / 60f)
            sleep_tv.text = (healthPlanInfo.sleepTime / 60f).toString()
        } else {
            sleep_seekbar.setProgress(8.0f)
            sleep_tv.text = "8"
        }

        if(healthPlanInfo.weight != 0.0) {
            if(isMetricUnit) {
                weight_metric_seekbar.setProgress(healthPlanInfo.weight.toFloat())
            } else {
                // Kilograms become pounds rounded up, e.g. 68.0 kg gives 149.91 and then 150.
                val pounds = Math.ceil(healthPlanInfo.weight*2.2046226).toInt()
                weight_imperial_seekbar.setProgress(pounds.toFloat())
            }
        }

        // The text is set from the stored value even when it is zero, before the bar falls back to
        // a default.
        body_fat_val_tv.text = healthPlanInfo.bodyFat.toString()

        if(healthPlanInfo.bodyFat != 0.0) {
            body_fat_seekbar.setProgress(healthPlanInfo.bodyFat.toFloat())
        } else {
            // With no stored body fat the bar starts at 22 when gender is 0 and at 16 otherwise.
            if(userInfo!!.gender == 0) {
                body_fat_seekbar.setProgress(22f)
            } else {
                body_fat_seekbar.setProgress(16f)
            }
        }
    }

    override fun updateHealthPlanSuccessful(msg: HealthPlanInfo?) {
        // Saves the locally edited copy, not the plan returned in the callback.
        if (::healthPlanInfo.isInitialized) {
            dataBaseUtils.saveMyGoalData(healthPlanInfo)
        }
        finish()
    }

    // On failure the screen stays open with the edits so the user can retry.
    override fun updateHealthPlanFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    // Bridges the contract's argument order to the base class overload that takes the resource id
    // first.
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }
}

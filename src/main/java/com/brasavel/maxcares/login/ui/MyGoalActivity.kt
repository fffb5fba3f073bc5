/*
 * Shows and edits the user's health goals (steps, distance, calories, sleep, weight and body fat)
 * with one seekbar per goal, and uses metric or imperial seekbars for distance and weight
 * according to a stored preference. initView picks the units and registers listeners that snap
 * each seekbar to fixed steps and copy its value into a text view. It then asks the presenter for
 * the saved plan. When the plan arrives, setData keeps it in this activity, saves it to the local
 * database and moves the seekbars to its values. The complete button reads the text views back,
 * converts them to the stored units, mirrors them into the kept plan and sends them to the
 * presenter; on success the plan is saved again and MainActivity opens.
 */
package com.brasavel.maxcares.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.launcher.MainActivity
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

class MyGoalActivity : BaseActivity(), MyGoalContract.View {
    // Read once in initView. It decides which distance and weight seekbars are shown and listened
    // to, and how setData and updateHealthPlan convert between miles or pounds and the stored
    // values.
    private var isMetricUnit = false //是否是公制单位
    // Stays uninitialized when the fetch fails or returns null, so every later use checks
    // isInitialized first.
    private lateinit var healthPlanInfo: HealthPlanInfo
    // Persists the goal locally twice: after a successful fetch and after a successful update.
    private val dataBaseUtils = DataBaseUtils.getInstance()

    // Builds a MyGoalPresenter and attaches this activity as its view; both the fetch and the
    // update go through this call.
    override fun getPresenter(): MyGoalPresenter  = MyGoalPresenter(this).apply { attach(this@MyGoalActivity) }

    override fun getLayoutId(): Int  = R.layout.act_my_goal

    override fun initParmas(bundles: Bundle) {

    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.user_myGoal)
        back_btn.visibility = View.GONE

        // A missing preference counts as metric. The stored value must be a Boolean, or the cast
        // throws.
        isMetricUnit = SharedPreferencesUtils.getParam(this, BlueToothCode.IS_METRIC, true) as Boolean

        // Only one seekbar of each distance and weight pair is made visible here; the other is not
        // touched.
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

        // Listeners are registered before the fetch, so they are already in place when setData
        // moves the seekbars.
        setListener()
        getHealthPlan()
    }

    override fun initData() {

    }

    private fun setListener() {
        // Every snapping listener below follows one pattern. Its helper returns 0 when the value
        // is already on a step or outside the helper's range, and the text view then shows the
        // value. Otherwise the seekbar is moved to the returned step, and the text view is left
        // unchanged in that call.
        steps_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                val realNum = isStepRange(progress)
                if (realNum == 0) {
                    steps_tv.text = progress.toString()
                } else {
                    steps_seekbar.setProgress(realNum.toFloat())
                }
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }

        })

        // Only the visible distance seekbar gets a listener. Both listeners write distance_tv, so
        // it holds kilometres in metric mode and miles otherwise, which is what updateHealthPlan
        // expects.
        if (isMetricUnit){
            metric_distance_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    val realNum = isDistanceMetricRange(progressFloat)
                    if (realNum == 0f) {
                        distance_tv.text = progressFloat.toString()
                    } else {
                        metric_distance_seekbar.setProgress(realNum)
                    }
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

                }

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

                }

            })
        }else{
            imperial_distance_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    val realNum = isDistanceImperialRange(progressFloat)
                    if (realNum == 0f) {
                        distance_tv.text = progressFloat.toString()
                    } else {
                        imperial_distance_seekbar.setProgress(realNum)
                    }
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

                }

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

                }

            })
        }

        clories_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                val realNum = isCloriesRange(progress)
                if (realNum == 0) {
                    kcal_tv.text = progress.toString()
                } else {
                    clories_seekbar.setProgress(realNum.toFloat())
                }
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }

        })

        sleep_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                // Sleep is shown in hours as float text, e.g. "7.5", which updateHealthPlan turns
                // into minutes.
                val realNum = isSleepRange(progressFloat)
                if (realNum == 0f) {
                    sleep_tv.text = progressFloat.toString()
                } else {
                    sleep_seekbar.setProgress(realNum)
                }
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }

        })

        if (isMetricUnit){
            weight_metric_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    // Metric weight is not snapped; the integer progress goes straight into
                    // weight_tv.
                    weight_tv.text = progress.toString()
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

                }

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

                }

            })
        }else{
            weight_imperial_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    // Imperial weight snaps to even pounds through isWeightImperialRange.
                    val realNum = isWeightImperialRange(progress)
                    if (realNum == 0) {
                        weight_tv.text = progress.toString()
                    } else {
                        weight_imperial_seekbar.setProgress(realNum.toFloat())
                    }
                }

                override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

                }

                override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

                }

            })
        }

        body_fat_seekbar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                val realNum = isBodyRange(progressFloat)
                if (realNum == 0f) {
                    body_fat_val_tv.text = progressFloat.toString()
                } else {
                    body_fat_seekbar.setProgress(realNum)
                }
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }

        })
    }

    /**
     * 将控件上的值 已设置的范围为固定值
     */
    private fun isCloriesRange(progress: Int): Int {
        // The index < maxRange test means only indexes 1..19 can match, so values strictly between
        // 50 and 1000 round up to the next multiple of 50. For example, 120 matches index 2 (100 <
        // 120 < 150) and gives 150. Exact multiples and values outside the range give 0.
        val maxRange = 20
        for (index in 1..maxRange) {
            if (index < maxRange && (progress > index * 50) && progress < (index + 1) * 50) {
                return (index + 1) * 50
            }
        }
        return 0
    }

    private fun isStepRange(progress: Int): Int {
        // Snaps values strictly between 1000 and 20000 up to the next multiple of 1000. For
        // example, 3400 matches index 3 and gives 4000, while 500 matches no index and gives 0.
        val maxRange = 20
        for (index in 1..maxRange) {
            if (index < maxRange && (progress > index * 1000) && progress < (index + 1) * 1000) {
                return (index + 1) * 1000
            }
        }
        return 0
    }

    private fun isDistanceMetricRange(progress: Float): Float {
        // Indexes 1..19 cover 0.5 to 10 km in half steps. For example, 2.3 matches index 4 (2.0 <
        // 2.3 < 2.5) and gives 2.5.
        val maxRange = 20
        for (index in 1..maxRange) {
            if (index < maxRange && progress > 0.5 * index && progress < 0.5 * (index + 1)) {
                return (index+1) * 0.5f
            }
        }
        return 0f
    }

    private fun isDistanceImperialRange(progress: Float): Float {
        // Unlike the metric helper, this one has no index < maxRange guard, so index 12 can match
        // and the range is 0.5 to 6.5 miles. For example, 6.2 gives 6.5.
        val maxRange = 12
        for (index in 1..maxRange) {
            if (progress > 0.5 * index && progress < 0.5 * (index + 1)) {
                return (index+1) * 0.5f
            }
        }
        return 0f
    }

    private fun isSleepRange(progress: Float): Float {
        // Starts at index 0 with an offset of 4, so indexes 0..15 cover 4 to 12 hours. For
        // example, 7.3 matches index 6 (7.0 < 7.3 < 7.5) and gives 7.5.
        val maxRange = 16
        for (index in 0..maxRange) {
            if (index < maxRange && progress > 4 + 0.5 * index && progress < 4 + 0.5 * (index + 1)) {
                return 4 + (index+1) * 0.5f
            }
        }
        return 0f
    }

    private fun isBodyRange(progress: Float): Float {
        // Indexes 0..29 with an offset of 15 cover 15 to 30 in half steps. For example, 22.2
        // matches index 14 and gives 22.5.
        val maxRange = 30
        for (index in 0..maxRange) {
            if (index < maxRange && progress > 15 + 0.5 * index && progress < 15 + 0.5 * (index + 1)) {
                return 15 + (index+1) * 0.5f
            }
        }
        return 0f
    }

    private fun isWeightImperialRange(progress: Int): Int {
        // Indexes 0..99 round odd values from 1 to 199 up to the next even number. For example,
        // 151 gives 152, and 1 matches index 0 and gives 2.
        val maxRange = 100
        for (index in 0..maxRange) {
            if (index < maxRange && (progress > index * 2) && progress < (index + 1) * 2) {
                return (index + 1) * 2
            }
        }
        return 0
    }

    @OnClick(R.id.complete_btn, R.id.back_btn)
    fun onClick(view: View) {
        // The complete button sends the goal; the back button closes the screen without sending
        // anything.
        when (view.id) {
            R.id.complete_btn -> {
                updateHealthPlan()
            }
            R.id.back_btn -> {
                finish()
            }
        }
    }

    private fun getHealthPlan(){
        // A fetched plan is handled by getHealthPlanSuccessful below, which fills the screen.
        getPresenter().getHealthPlan()
    }

    private fun updateHealthPlan() {
        val request = UpdateHealthGoalRequest()
        request.step = steps_tv.text.toString().toInt()
        // Distance is sent in metres. In imperial mode, 3.0 miles becomes 4.828032 km and then
        // 4828 after toInt.
        request.distance = (if (isMetricUnit){
            distance_tv.text.toString().toDouble()
        }else{
            distance_tv.text.toString().toDouble() * 1.609344
        } * 1000).toInt()
        // Calories are sent multiplied by 1000, matching the division by 1000 in setData. For
        // example, 500 kcal is sent as 500000.
        request.calorie = kcal_tv.text.toString().toInt() * 1000
        // Hours become whole minutes, so 7.5 becomes 450.
        request.sleepTime = (sleep_tv.text.toString().toFloat()*60).toInt()
        // Imperial pounds become whole kilograms. For example, 150 lb gives 68.03886, which is
        // truncated to 68.0; metric kilograms are sent unchanged.
        request.weight = if (isMetricUnit){
            weight_tv.text.toString().toDouble()
        }else{
            (weight_tv.text.toString().toDouble() * 0.4535924).toInt().toDouble()
        }
        request.bodyFat = body_fat_val_tv.text.toString().toDouble()

        LogUtils.i("更新目标 "+request)
        // updateHealthPlanSuccessful saves this local copy, so it has to mirror the request.
        // healthPlanInfo is lateinit and is only set in setData, so it is only mirrored after a
        // successful fetch.
        if (::healthPlanInfo.isInitialized) {
            healthPlanInfo.step = request.step
            healthPlanInfo.distance = request.distance
            healthPlanInfo.calorie = request.calorie
            healthPlanInfo.sleepTime = request.sleepTime
            healthPlanInfo.weight = request.weight
            healthPlanInfo.bodyFat = request.bodyFat
        }

        // The mirrored copy above is what updateHealthPlanSuccessful saves when the update
        // succeeds.
        getPresenter().updateHealthPlan(request)
    }

    /**
     * 获取目标成功 并设置默认值回显
     */
    override fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?) {
        // A null plan leaves the screen at its layout values and healthPlanInfo unset.
        if (healthPlanInfo != null) {
            setData(healthPlanInfo)
        }
    }

    private fun setData(healthPlanInfo: HealthPlanInfo) {
        // userInfo is used only for the body fat default. The !! throws when it is null and
        // bodyFat is 0.
        val userInfo = LoginUtils.getInstance().userInfo
        this.healthPlanInfo = healthPlanInfo
        // The fetched plan is saved before the screen is filled.
        dataBaseUtils.saveMyGoalData(healthPlanInfo)
        steps_tv.text = healthPlanInfo.step.toString()
        // A step goal of 0 moves the seekbar to 1000, but this method still writes "0" into
        // steps_tv.
        if (healthPlanInfo.step != 0) {
            steps_seekbar.setProgress((healthPlanInfo.step).toFloat())
        } else {
            steps_seekbar.setProgress(1000f)
        }

        // A zero distance leaves both seekbars alone. Otherwise metres become kilometres, and in
        // imperial mode kilometres become miles, e.g. 5000 gives 3.106856 before
        // StringUtils.handleDistance.
        if (healthPlanInfo.distance.toFloat() / 1000 != 0f) {
            if (isMetricUnit){
                metric_distance_seekbar.setProgress((healthPlanInfo.distance.toDouble()/1000).toFloat())
            }else{
                imperial_distance_seekbar.setProgress(StringUtils.handleDistance(((healthPlanInfo.distance / 1000f).toDouble() * 0.6213712)).toFloat())
            }
        }

        // Integer division means any calorie value below 1000 counts as unset and falls back to
        // 500. For example, 450000 gives 450.
        if ((healthPlanInfo.calorie/1000) != 0) {
            clories_seekbar.setProgress((healthPlanInfo.calorie / 1000).toFloat())
            kcal_tv.text = (healthPlanInfo.calorie / 1000).toString()
        } else {
            clories_seekbar.setProgress(500f)
            kcal_tv.text = "500"
        }

        // Minutes become hours, so 450 gives 7.5; a value of 0 falls back to 8 hours.
        if (healthPlanInfo.sleepTime.toFloat()/60 != 0f) {
            sleep_seekbar.setProgress((healthPlanInfo.sleepTime.toFloat()/60))
            sleep_tv.text = (healthPlanInfo.sleepTime.toFloat()/60).toString()
        } else {
            sleep_seekbar.setProgress(8f)
            sleep_tv.text = "8"
        }

        // Imperial mode converts kilograms to whole pounds, so 68 gives 149.914 and then 149.
        if (healthPlanInfo.weight != 0.0) {
            if (isMetricUnit){
                weight_metric_seekbar.setProgress(healthPlanInfo.weight.toFloat())
            }else{
                weight_imperial_seekbar.setProgress((healthPlanInfo.weight *2.2046226).toInt().toFloat())
            }
        }

        body_fat_val_tv.text = healthPlanInfo.bodyFat.toString()
        // When bodyFat is 0, gender 0 gets 22 and other values get 16. The text view still shows
        // the stored "0.0" in that case.
        if (healthPlanInfo.bodyFat != 0.0) {
            body_fat_seekbar.setProgress(healthPlanInfo.bodyFat.toFloat())
        } else {
            if (userInfo!!.gender == 0) {
                body_fat_seekbar.setProgress(22f)
            } else {
                body_fat_seekbar.setProgress(16f)
            }
        }
    }

    // A failed fetch leaves the layout values on screen and shows no message.
    override fun getHealthPlanFailure(msg: String) {

    }

    override fun updateHealthPlanSuccessful(data: HealthPlanInfo?) {
        // Saves the copy that updateHealthPlan mirrored from the request, not the data parameter.
        if (::healthPlanInfo.isInitialized) {
            dataBaseUtils.saveMyGoalData(healthPlanInfo)
        }
        // Continues to the main screen and removes this one from the back stack.
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }

    override fun updateHealthPlanFailure(msg: String) {
        // On failure the user stays on this screen with their edits intact.
        ToastUtil.showShortToast(msg)
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        // Forwards to the BaseActivity overload, which takes the resource id first.
        showLoading(resId,isShow)
    }
}

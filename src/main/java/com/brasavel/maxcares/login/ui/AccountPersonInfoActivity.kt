/*
 * Collects a user's nickname, gender, birthday, height, weight, unit system and skin colour on one
 * screen and sends them to the server through the presenter. Each popup writes its chosen value
 * into a TextView and calls a listener that swaps that value view with a placeholder tip view;
 * those visibilities are the "field filled" state that checkSubmit later reads. On the done
 * button, checkSubmit runs first, then setUserInfo parses the displayed texts into userInfo, then
 * updateUserInfo copies it into a request. A successful update stores the unit choice and fetches
 * the user info again, and that fetch's success saves it and opens MyGoalActivity.
 */
package com.brasavel.maxcares.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.login.contract.AccountPersonInfoContract
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.presenter.AccountPersonInfoPresenter
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.util.LoginUtils
import com.brasavel.maxcares.widget.BlueCheckBox
import com.brasavel.maxcares.widget.ChinaDateChoosePopupWindow
import com.brasavel.maxcares.widget.HeightEnterPop
import com.brasavel.maxcares.widget.SkinCircleView
import com.brasavel.maxcares.widget.SkinColourPop
import com.brasavel.maxcares.widget.WeightEnterPop
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

class AccountPersonInfoActivity: BaseActivity(), AccountPersonInfoContract.View {
    private lateinit var timePop: ChinaDateChoosePopupWindow
    private lateinit var skinPop: SkinColourPop
    private lateinit var weightPop: WeightEnterPop
    private lateinit var heightPop: HeightEnterPop
    /**
     * Shared holder filled only by setUserInfo and read right after by updateUserInfo, so its
     * values reflect the last submit attempt that passed checkSubmit.
     */
    private val userInfo = UserInfo()
    /**
     * Builds and attaches a new presenter on every call; updateUserInfo and
     * updateUserInfoSuccessful each call this rather than keeping one instance.
     */
    override fun getPresenter(): AccountPersonInfoPresenter {
        var presenter = AccountPersonInfoPresenter(this)
        presenter.attach(this)
        return presenter
    }

    override fun initData() {

    }

    /**
     * Each popup is handed the TextViews it writes into, and setListener must run after this
     * because it registers listeners on these lateinit popups and would throw if they were not yet
     * assigned.
     */
    override fun initView() {
        timePop = ChinaDateChoosePopupWindow(this)
        timePop.setTextView(findViewById(R.id.date_tv))
        skinPop = SkinColourPop(this)
        skinPop.setContentView(findViewById(R.id.skin_circle))
        weightPop = WeightEnterPop(this)
        weightPop.setWeightTextView(findViewById(R.id.metric_weight_tv),findViewById(R.id.imperial_weight_tv))
        heightPop = HeightEnterPop(this)
        heightPop.setHeightTextView(findViewById(R.id.metric_height_tv),findViewById(R.id.imperial_height_tv))
        setListener()
    }

    override fun initParmas(bundle: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.act_account_person_info
    }

    private fun setListener() {
        // An empty date string puts the screen back to the "no birthday" state by showing the tip
        // instead of the date.
        timePop.setTimeChoosePopupWindowListener(object : ChinaDateChoosePopupWindow.DateChoosePopupWindowListener{
            override fun chooseTime(dateStr: String) {
                if (StringUtils.isNoEmpty(dateStr)) {
                    findViewById<AppCompatTextView>(R.id.date_tv).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.birthday_tip_tv).visibility = View.GONE
                } else {
                    findViewById<AppCompatTextView>(R.id.date_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.birthday_tip_tv).visibility = View.VISIBLE
                }
            }

        })
        heightPop.setHeightEnterPopListener(object : HeightEnterPop.HeightEnterPopListener{
            override fun chooseHeight(heightStr: String) {
                if (StringUtils.isNoEmpty(heightStr)) {
                    // Only the view for the currently selected unit system is made visible; the
                    // other unit's view is left as it is.
                    if (findViewById<BlueCheckBox>(R.id.metric_check).isCheck()) {
                        findViewById<AppCompatTextView>(R.id.metric_height_tv).visibility = View.VISIBLE
                    } else {
                        findViewById<AppCompatTextView>(R.id.imperial_height_tv).visibility = View.VISIBLE
                    }
                    findViewById<AppCompatTextView>(R.id.height_tip_tv).visibility = View.GONE
                } else {
                    findViewById<AppCompatTextView>(R.id.metric_height_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.imperial_height_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.height_tip_tv).visibility = View.VISIBLE
                }
            }

        })
        weightPop.setWeightEnterPopListener(object : WeightEnterPop.WeightEnterPopListener{
            override fun chooseWeight(weightStr: String) {
                if (StringUtils.isNoEmpty(weightStr)) {
                    if (findViewById<BlueCheckBox>(R.id.metric_check).isCheck()) {
                        findViewById<AppCompatTextView>(R.id.metric_weight_tv).visibility = View.VISIBLE
                    } else {
                        findViewById<AppCompatTextView>(R.id.imperial_weight_tv).visibility = View.VISIBLE
                    }
                    // The unit label is shown with the weight because the weight text holds only a
                    // number, unlike the height text, which carries its unit.
                    findViewById<AppCompatTextView>(R.id.weight_unit_tv).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.weight_tip_tv).visibility = View.GONE
                } else {
                    findViewById<AppCompatTextView>(R.id.metric_weight_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.imperial_weight_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.weight_unit_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.weight_tip_tv).visibility = View.VISIBLE
                }
            }

        })
        skinPop.setSkinColourPopListener(object : SkinColourPop.SkinColourPopListener{
            override fun chooseSkinColor(color: Int) {
                // A colour of 0 counts as no choice; the circle's visibility set here is what
                // checkSubmit tests.
                if (color != 0) {
                    findViewById<SkinCircleView>(R.id.skin_circle).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.skin_tip_tv).visibility = View.GONE
                } else {
                    findViewById<SkinCircleView>(R.id.skin_circle).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.skin_tip_tv).visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * Assumes checkSubmit has passed and that the texts keep the formats written by the popups and
     * onClick; parsing throws NumberFormatException or IndexOutOfBoundsException otherwise.
     */
    private fun setUserInfo() {
        userInfo.nickname = findViewById<AppCompatEditText>(R.id.nick_name_tv).text.toString()
        // Gender becomes 1 only when the male box is checked; any other state, including neither
        // box checked, gives 0.
        if (findViewById<BlueCheckBox>(R.id.male_check).isCheck()) {
            userInfo.gender = 1
        } else {
            userInfo.gender = 0
        }
        userInfo.birthday = findViewById<AppCompatTextView>(R.id.date_tv).text.toString()
        if (findViewById<BlueCheckBox>(R.id.metric_check).isCheck()) {
            val heightStr = findViewById<AppCompatTextView>(R.id.metric_height_tv).text.toString()
            // Metric height text is a number, a space, then the unit, e.g. "170 cm": indexOf gives
            // 3, substring(0, 3) is "170", stored as 170.0.
            val index = heightStr.indexOf(" ")
            userInfo.height = heightStr.substring(0,index).toDouble()
            userInfo.weight = findViewById<AppCompatTextView>(R.id.metric_weight_tv).text.toString().toDouble()
            userInfo.unit = 0
        } else {
            // Imperial height text is "<feet> <foot> <inches> <inch>"
            val heightStr = findViewById<AppCompatTextView>(R.id.imperial_height_tv).text.toString()
            val heightParts = heightStr.split(" ")
            // For "5 ft 10 in" the split gives ["5", "ft", "10", "in"], so inches = 5 * 12 + 10 =
            // 70, and 70 / 0.3937 stores about 177.8.
            val inches = heightParts[0].toInt() * 12 + heightParts[2].toInt()
            userInfo.height = inches.toDouble() / 0.3937
            // Imperial weight text must be a whole number: "154" gives 154 / 2.2046, about 69.85,
            // stored as the weight.
            userInfo.weight = findViewById<AppCompatTextView>(R.id.imperial_weight_tv).text.toString().toInt() / 2.2046
            userInfo.unit = 1
        }

        // Map the chosen circle colour to the server's skin colour code
        val skinColor = findViewById<SkinCircleView>(R.id.skin_circle).getCircleColor()
        // A colour matching none of the six resources leaves userInfo.skinColor unchanged.
        when (skinColor) {
            ContextCompat.getColor(this, R.color.white) -> userInfo.skinColor = 2
            ContextCompat.getColor(this, R.color.pink_fbe) -> userInfo.skinColor = 1
            ContextCompat.getColor(this, R.color.yellow_f1d) -> userInfo.skinColor = 3
            ContextCompat.getColor(this, R.color.red_c09) -> userInfo.skinColor = 4
            ContextCompat.getColor(this, R.color.brown_5d4) -> userInfo.skinColor = 5
            ContextCompat.getColor(this, R.color.brown_3e2) -> userInfo.skinColor = 6
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with the same toast; height and
     * weight are judged by their tip views being visible rather than by their text.
     */
    private fun checkSubmit(): Boolean {
        if (StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.nick_name_tv).text.toString())) {
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        if (StringUtils.isEmpty(findViewById<AppCompatTextView>(R.id.date_tv).text.toString())) {
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        if (findViewById<AppCompatTextView>(R.id.height_tip_tv).visibility == View.VISIBLE) {
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        if (findViewById<AppCompatTextView>(R.id.weight_tip_tv).visibility == View.VISIBLE) {
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        // Skin is judged by the circle being GONE, which the skin listener sets when colour 0 is
        // chosen.
        if (findViewById<SkinCircleView>(R.id.skin_circle).visibility == View.GONE) {
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        return true
    }

    /**
     * Clicks on every listed id come into this single handler, which branches on the view id.
     */
    @OnClick(R.id.male_lt, R.id.female_lt, R.id.imperial_lt, R.id.metric_lt, R.id.choose_date_lt, R.id.height_lt,
        R.id.weight_lt, R.id.skin_lt, R.id.done_btn)
    fun onClick(view: View) {
        when (view.id) {
            // Setting both boxes keeps male and female mutually exclusive; the same pattern is
            // used for metric and imperial.
            R.id.male_lt ->  {
                findViewById<BlueCheckBox>(R.id.male_check).setCheck(true)
                findViewById<BlueCheckBox>(R.id.female_check).setCheck(false)
            }
            R.id.female_lt -> {
                findViewById<BlueCheckBox>(R.id.male_check).setCheck(false)
                findViewById<BlueCheckBox>(R.id.female_check).setCheck(true)
            }
            R.id.metric_lt -> {
                findViewById<BlueCheckBox>(R.id.metric_check).setCheck(true)
                findViewById<BlueCheckBox>(R.id.imperial_check).setCheck(false)
                // Tells both popups the new unit system so later entries are made in it.
                heightPop.setIsImperial(false)
                weightPop.setIsImperial(false)
                // Existing height is converted only when a value is present: "5 ft 10 in" gives 70
                // inches, 70 / 0.3937 is about 177.8, truncated to 177, shown as "177 cm".
                if (findViewById<AppCompatTextView>(R.id.height_tip_tv).visibility == View.GONE) {
                    findViewById<AppCompatTextView>(R.id.metric_height_tv).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.imperial_height_tv).visibility = View.GONE
                    val imperialHeight = findViewById<AppCompatTextView>(R.id.imperial_height_tv).text.toString()
                    val heightParts = imperialHeight.split(" ")
                    val lastHeight: Double = (heightParts[0].toInt() * 12 + heightParts[2].toInt()).toDouble()
                    findViewById<AppCompatTextView>(R.id.metric_height_tv).text = "${(lastHeight / 0.3937).toInt()} ${getResourcesString(R.string.cm)}"
                    heightPop.setHeightDefaultValue()
                }
                // Existing weight is converted in the same way: "154" gives 154 / 2.2046, about
                // 69.85, truncated to "69".
                if (findViewById<AppCompatTextView>(R.id.weight_tip_tv).visibility == View.GONE) {
                    findViewById<AppCompatTextView>(R.id.metric_weight_tv).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.imperial_weight_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.weight_unit_tv).text = resources.getString(R.string.kg)
                    findViewById<AppCompatTextView>(R.id.metric_weight_tv).text = "${(findViewById<AppCompatTextView>(R.id.imperial_weight_tv).text.toString().toInt() / 2.2046).toInt()}"
                    weightPop.setHeightDefaultValue()
                }
            }
            R.id.imperial_lt -> {
                findViewById<BlueCheckBox>(R.id.metric_check).setCheck(false)
                findViewById<BlueCheckBox>(R.id.imperial_check).setCheck(true)
                heightPop.setIsImperial(true)
                weightPop.setIsImperial(true)
                if (findViewById<AppCompatTextView>(R.id.height_tip_tv).visibility == View.GONE) {
                    findViewById<AppCompatTextView>(R.id.metric_height_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.imperial_height_tv).visibility = View.VISIBLE
                    val heightCM: String = findViewById<AppCompatTextView>(R.id.metric_height_tv).text.toString()
                    val heightList = heightCM.split(" ")
                    // Height is rounded up to whole inches before splitting: "177 cm" gives 177 *
                    // 0.3937 = 69.68, ceil 70, so foot = 5 and inch = 10.
                    val lastHeight: Double = Math.ceil(heightList[0].toDouble() * 0.3937)
                    val foot = (lastHeight / 12).toInt()
                    val inch = (lastHeight % 12).toInt()
                    // Written as "<feet> <foot> <inches> <inch>", which is exactly the layout
                    // setUserInfo and the metric branch split on spaces and index at 0 and 2.
                    findViewById<AppCompatTextView>(R.id.imperial_height_tv).text = "${foot} ${getResourcesString(R.string.foot)} ${inch} ${getResourcesString(R.string.inch)}"
                    heightPop.setHeightDefaultValue()
                }
                if (findViewById<AppCompatTextView>(R.id.weight_tip_tv).visibility == View.GONE) {
                    findViewById<AppCompatTextView>(R.id.metric_weight_tv).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.imperial_weight_tv).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.weight_unit_tv).text = resources.getString(R.string.lg)
                    // "69" gives 69 * 2.2046, about 152.1, truncated to "152"; a round trip can
                    // therefore drift from the starting value.
                    findViewById<AppCompatTextView>(R.id.imperial_weight_tv).text = "${(findViewById<AppCompatTextView>(R.id.metric_weight_tv).text.toString().toInt() * 2.2046).toInt()}"
                    weightPop.setHeightDefaultValue()
                }
            }
            // Each popup is shown centred in the window, with the clicked view as the anchor.
            R.id.choose_date_lt -> {
                timePop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.height_lt -> {
                heightPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.weight_lt -> {
                weightPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.skin_lt -> {
                skinPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.done_btn -> {
                // Validation must come first, because setUserInfo parses the texts and would throw
                // on a missing height or weight.
                if (checkSubmit()) {
                    setUserInfo()
                    updateUserInfo()
                }
            }
        }
    }

    /**
     * Copies userInfo field by field into the request sent through the presenter.
     */
    private fun updateUserInfo() {
        val request = UpdateUserInfoRequest()
        request.birthday = userInfo.birthday
        request.gender = userInfo.gender
        request.height = userInfo.height
        request.weight = userInfo.weight
        request.nickname = userInfo.nickname
        request.skinColor = userInfo.skinColor
        request.unit = userInfo.unit
        getPresenter().updateUserInfo(request)
    }

    override fun updateUserInfoSuccessful(msg: UserInfo?) {
        // The unit choice is stored under IS_METRIC only after the server accepts the update, read
        // from the checkbox at that moment.
        SharedPreferencesUtils.setParam(this, BlueToothCode.IS_METRIC, findViewById<BlueCheckBox>(R.id.metric_check).isCheck())
        ToastUtil.showShortToast(R.string.toast_success_save)
        // Chains a second request; navigation happens only in getUserInfoSuccessful.
        getPresenter().getUserInfo()
    }

    /**
     * An empty failure message shows nothing.
     */
    override fun updateUserInfoFailure(msg: String) {
        if (StringUtils.isNoEmpty(msg)) {
            ToastUtil.showShortToast(msg)
        }
    }

    override fun getUserInfoSuccessful(userInfo: UserInfo?) {
        // The !! throws a NullPointerException if the server returns no user info.
        LoginUtils.getInstance().saveUserInfo(userInfo!!)
        val intent = Intent(this, MyGoalActivity::class.java)
        val bundle = Bundle()
        // The user info is passed to MyGoalActivity as a Serializable extra under
        // "account_person_info", and finish removes this screen from the back stack.
        bundle.putSerializable("account_person_info", userInfo)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * As with the update failure, an empty message is not shown.
     */
    override fun getUserInfoFailure(msg: String) {
        if (StringUtils.isNoEmpty(msg)) {
            ToastUtil.showShortToast(msg)
        }
    }

    /**
     * Forwards to the base class overload, which takes the message first and the show flag second.
     */
    override fun showLoading(isShow: Boolean, msg: Int) {
        showLoading(msg, isShow)
    }
}

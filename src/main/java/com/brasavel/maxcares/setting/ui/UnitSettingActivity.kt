/*
 * Lets the user pick metric or imperial units and saves the choice to the watch when one is
 * connected, and to the user's account. On setup it presets the two check rows from the stored
 * user info and reads the watch's custom settings so that auto-heart, disconnect-reminder and ppg
 * can be sent back as they were. Save either sends a CustomSetting first and updates the account
 * in its callback, or goes straight to the account update when no device is connected. The
 * presenter answers through updateUserInfoSuccessful or updateUserInfoFailure, and only success
 * writes the unit into the cached user info and preferences and closes the screen.
 */
package com.brasavel.maxcares.setting.ui

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.setting.contract.UnitSettingContract
import com.brasavel.maxcares.setting.presenter.UnitSettingPresenter
import com.brasavel.maxcares.util.LoginUtils
import com.evmero.protocol.listener.data.ICustomSettingDataListener
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.settings.CustomSetting
import com.evmero.protocol.model.settings.CustomSettingData
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import kotlinx.android.synthetic.main.act_unit_setting.*

class UnitSettingActivity : BaseActivity(),UnitSettingContract.View {

    // These three flags start false and are set only when readCustomSetting's callback fires; a
    // save made before that sends false for each.
    private var isDisconnectRemind: Boolean = false

    private var isPreciseSleep: Boolean = false
    private var isAutoHeart: Boolean = false
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager
    private lateinit var userInfo : UserInfo

    // Builds a presenter bound to this view; the account-update calls go through it.
    override fun getPresenter(): UnitSettingPresenter {
        val presenter = UnitSettingPresenter(this)
        presenter.attach(this)
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.act_unit_setting
    }

    override fun initParmas(bundle: Bundle?) {

    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.user_unit)
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        readCustomSetting()
        // The !! throws if no user info is stored, so this screen needs a logged-in user.
        userInfo = LoginUtils.getInstance().userInfo!!
        // Unit 0 means metric and any other value means imperial, the same mapping updateUserInfo
        // uses when it writes the unit back.
        if (userInfo.unit == 0){
            metric_check.setCheck(true)
            imperial_check.setCheck(false)
        }else{
            metric_check.setCheck(false)
            imperial_check.setCheck(true)
        }
    }

    override fun initData() {

    }


    @OnClick(R.id.back_iv, R.id.linear_metric, R.id.linear_imperial, R.id.save_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_iv -> finish()
            // The two rows act as a radio pair: a tap on either checks it and unchecks the other.
            R.id.linear_metric -> {
                metric_check.setCheck(true)
                imperial_check.setCheck(false)
            }
            R.id.linear_imperial -> {
                metric_check.setCheck(false)
                imperial_check.setCheck(true)
            }
            R.id.save_btn -> {
                // With a device connected, the watch is updated first and the account update
                // follows from its callback; without one, only the account is updated.
                if (BlueToothCode.isDeviceConnect) {
                    changeCustomSetting()
                }else{
                    updateUserInfo()
                }
            }
        }
    }

    /** The watch's own switches, so that saving the unit keeps them. */
    fun readCustomSetting() {
        sWDeviceBluthToothManager.readCustomSetting(object : ICustomSettingDataListener {
            override fun OnSettingDataChange(customSetting: CustomSettingData) {
                isAutoHeart = customSetting.autoHeartDetect === EFunctionStatus.SUPPORT_OPEN
                isDisconnectRemind = customSetting.disconnectRemind === EFunctionStatus.SUPPORT_OPEN
                isPreciseSleep = customSetting.ppg === EFunctionStatus.SUPPORT_OPEN
            }
        })
    }

    /**
     * 修改手表通用设置
     */
    fun changeCustomSetting() {
        showLoading(R.string.setting_in, true)
        // Arguments are positional: the metric flag is second, the switches read earlier go in
        // their slots, and the remaining functions are sent as UNSUPPORT.
        var customSetting = CustomSetting(
                true,
                metric_check.isCheck(),
                true,
                isAutoHeart,
                true,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                EFunctionStatus.UNSUPPORT,
                if(isDisconnectRemind) EFunctionStatus.SUPPORT_OPEN else EFunctionStatus.SUPPORT_CLOSE
        )
        sWDeviceBluthToothManager.changeCustomSetting(customSetting, object : ICustomSettingDataListener {
            override fun OnSettingDataChange(p0: CustomSettingData?) {
                // The account update runs whatever the watch returns, including a null result.
                updateUserInfo()
            }
        })
    }


    private fun updateUserInfo(){
        // The avatar decides the request type; without one, the empty-header request is used and
        // carries no avatar field.
        if (StringUtils.isNoEmpty(userInfo.avatar)){
            val request = UpdateUserInfoRequest()
            request.avatar = userInfo.avatar
            request.birthday = userInfo.birthday
            request.gender = userInfo.gender
            request.height = userInfo.height
            request.nickname = userInfo.nickname
            request.skinColor = userInfo.skinColor
            request.weight = userInfo.weight
            request.unit = if(metric_check.isCheck()) 0 else 1
            presenter.updateUserInfo(request)
        }else{
            val request = UpdateUserInfoEmptyHeaderRequest()
            request.birthday = userInfo.birthday
            request.gender = userInfo.gender
            request.height = userInfo.height
            request.nickname = userInfo.nickname
            request.skinColor = userInfo.skinColor
            request.unit = userInfo.unit
            request.weight = userInfo.weight
            // This overrides the stored unit set two lines above with the current check state.
            request.unit = if(metric_check.isCheck()) 0 else 1
            presenter.updateUserInfoEmptyHeader(request)
        }
    }

    override fun updateUserInfoSuccessful(msg:UserInfo?) {
        // The cached user info and the IS_METRIC preference change only after the server accepts
        // the update, so a failure leaves both as they were.
        userInfo.unit = if(metric_check.isCheck()) 0 else 1
        LoginUtils.getInstance().saveUserInfo(userInfo)
        SharedPreferencesUtils.setParam(this,BlueToothCode.IS_METRIC,metric_check.isCheck())
        ToastUtil.showShortToast(R.string.toast_success_save)
        finish()
    }

    override fun updateUserInfoFailure(msg: String) {
        // An empty message shows no toast, and the screen stays open either way.
        if (StringUtils.isNoEmpty(msg)){
            ToastUtil.showShortToast(msg)
        }
    }

    // Adapts the contract's (isShow, resId) order to BaseActivity's showLoading(resId, isShow).
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId,isShow)
    }


}

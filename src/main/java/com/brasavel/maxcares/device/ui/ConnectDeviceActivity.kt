/*
 * Lets the user pick a nearby Bluetooth device from a repeating scan, give it a nickname, bind it
 * to the account and then connect to it. initView hooks a search listener onto the shared
 * SWDeviceBluthToothManager and starts a loop that scans again every 10 seconds, adding each
 * device address to the list once. Tapping a row opens a name dialog. Its OK button runs a fixed
 * chain: bindDevice, then bindDeviceSuccessful stores deviceId and asks for a token, then
 * getDeviceTokenSuccessful connects by address and sends a firmware update request.
 * connectSuccessful posts a DeviceInfo on EventBus and closes this screen and AddDeviceActivity.
 * holderId comes from the getUserInfo call made in initView, so a bind sent before that reply
 * arrives carries an empty holderId.
 */
package com.brasavel.maxcares.device.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.apkfuns.logutils.LogUtils
import com.inuker.bluetooth.library.search.SearchResult
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.request.FirmwareVersion
import com.brasavel.maxcares.activity.request.UpdateFirmwareVersionRequest
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.adapter.ConnectDeviceAdapter
import com.brasavel.maxcares.device.contract.ConnectDeviceContract
import com.brasavel.maxcares.device.entity.BindDeviceResponse
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener
import com.brasavel.maxcares.device.presenter.ConnectDevicePresenter
import com.brasavel.maxcares.device.request.BindDeviceRequest
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.setting.entity.FirmwareVersionInfo
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.werb.eventbus.EventBus
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ScreenUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.act_device_connect.*

class ConnectDeviceActivity : BaseActivity(), ConnectDeviceContract.View {

    // Addresses already shown in the list. Each scan pass reports the same devices again, so this
    // keeps one row per address. It is emptied together with the adapter data in scanDevice.
    var mListAddress: MutableList<String> = ArrayList()

    lateinit var connectDeviceAdapter: ConnectDeviceAdapter

    // Nickname typed in the dialog. An empty value means no nickname is set, either in the bind
    // request or in the posted DeviceInfo.
    var enterDeviceName = ""
    var produceId = ""
    private var filterKeyword = ""
    var deviceTypeName = ""//设备类型
    var deviceId = ""
    // memberId from getUserInfoSuccessful. It stays empty if the user info call fails or returns
    // null.
    private var holderId = ""
    var productKey = ""
    var specId = ""
    // Filled by getDeviceTokenSuccessful, then read by updateFirmwareVersion and
    // connectSuccessful.
    var deviceToken = ""
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    // The row the user tapped. Bind, connect and firmware update all read its address with !!, so
    // each of them needs a tap first.
    private var addSearchDevice: SearchResult? = null
    override fun getLayoutId(): Int {
        return R.layout.act_device_connect
    }

    // Builds a presenter and attaches this view to it on every call; the methods below call it
    // directly each time.
    override fun getPresenter(): ConnectDevicePresenter {
        val connectDevicePresenter = ConnectDevicePresenter(this)
        connectDevicePresenter.attach(this)
        return connectDevicePresenter
    }

    // The bundle must be non-null and carry specId, produce_key, produce_id and filterKeyword,
    // because a missing key makes the `as String` cast throw. device_type_name is optional and
    // also sets the title. produce_id and specId are later parsed with toInt, so they must be
    // numeric.
    override fun initParmas(bundle: Bundle?) {
        specId = bundle!!.getString("specId") as String
        productKey = bundle.getString("produce_key") as String
        produceId = bundle.getString("produce_id") as String
        filterKeyword = bundle.getString("filterKeyword") as String
        if (StringUtils.isNoEmpty(bundle.getString("device_type_name"))) {
            deviceTypeName = bundle.getString("device_type_name").toString()
            title_tv.text = deviceTypeName
        }
    }

    override fun initData() {
    }

    override fun initView() {
        val list: MutableList<SearchResult> = ArrayList()
        connectDeviceAdapter = ConnectDeviceAdapter(list)
        blue_rv.layoutManager = LinearLayoutManager(this)
        // The adapter is still empty here, so dataSize is 0 and the decoration's last-row check
        // compares against -1.
        blue_rv.addItemDecoration(SpacesItemDecoration(connectDeviceAdapter.data.size))
        blue_rv.adapter = connectDeviceAdapter
        // Filter and listener are set on the shared manager before the permission check, so
        // results from the first scan already reach this screen.
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        sWDeviceBluthToothManager.setFilterKeyword(filterKeyword)
        sWDeviceBluthToothManager.setBlueToothSearchDeviceListener(mBlueToothSearchDeviceListener)
        sWDeviceBluthToothManager.checkBluePermission()
        // When checkBLE is false, the list clearing and scan loop start only from onActivityResult
        // with request code 1004.
        if (sWDeviceBluthToothManager.checkBLE()) {
            scanDevice()
            // A delay of 0 runs scanDevice2 at once, and from then on it reposts itself.
            handler!!.postDelayed(runnable,0)
        }
        // Records the tapped result as the bind and connect target, then asks the user for a
        // nickname.
        connectDeviceAdapter.setOnItemClickListener { _, _, position ->
            addSearchDevice=connectDeviceAdapter.data[position]
            showEnterDeviceNameDialog(addSearchDevice!!)
        }
        //获取用户信息
        getPresenter().getUserInfo()
    }


    /**
     * 绑定设备
     */
    private fun bindDevice() {
        // The Bluetooth address is sent as deviceName along with holderId and productKey. The
        // presenter answers through bindDeviceSuccessful or bindDeviceFailure.
        val request = BindDeviceRequest()
        request.holderId = holderId
        request.productKey = productKey
        request.deviceName = addSearchDevice!!.address
        if (StringUtils.isNoEmpty(enterDeviceName)) {
            request.deviceNickname = enterDeviceName
        }
        getPresenter().bindDevice(request)
    }

    /**
     * 获取设备token
     */
    private fun getDeviceToken(deviceId: String) {

        getPresenter().getDeviceToken(deviceId)
    }


    /**
     *更新固件信息
     */
    private fun updateFirmwareVersion(){
        // Sends an empty FirmwareVersion, keyed by product key, device address and the token just
        // received.
        val request=UpdateFirmwareVersionRequest()
        request.params=FirmwareVersion()
        getPresenter().updateFirmwareVersion(productKey,addSearchDevice!!.address,deviceToken,request)
    }

    @OnClick(R.id.iv_back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restarts the list clearing and scan loop for request 1004 whatever resultCode is.
        if (requestCode==1004){
            LogUtils.d("onActivityResult scanDevice")
            scanDevice()
            handler!!.postDelayed(runnable,0)
        }
    }
    // Only schedules the scan runnable; no messages are handled. The no-argument Handler binds to
    // the main looper because the activity is built there. onDestroy sets it to null.
    private var handler: Handler? =  object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    private val runnable = Runnable {
        scanDevice2()
    }
    // Each run starts a manager scan and books the next one 10000 ms later. The loop ends only
    // when onDestroy removes the callback.
    private fun scanDevice2() {
        sWDeviceBluthToothManager.scanDevice()
        handler!!.postDelayed(runnable,10000)
    }

    /**
     * 开始搜索前清空设备列表
     */
    private fun scanDevice() {
        connect_progress.startProgress()
        if (ListUtil.isNoEmpty(mListAddress)) {
            mListAddress.clear()
        }
        if(ListUtil.isNoEmpty(connectDeviceAdapter.data)){
            connectDeviceAdapter.data.clear()
            connectDeviceAdapter.notifyDataSetChanged()
        }
    }

    private val mBlueToothSearchDeviceListener =
        object : SWDeviceBluthToothListener {
            override fun onSearchStarted() {
                LogUtils.i("onSearchStarted")
            }

            // The callback may arrive off the main thread, so list changes run via runOnUiThread.
            // If an address is already in mListAddress, nothing is added and only
            // notifyDataSetChanged runs.
            override fun onDeviceFounded(device: SearchResult) {
                LogUtils.i("onDeviceFounded DeviceName: " + device.name + " , DeviceAddress : " + device.address)
                runOnUiThread {
                    if (!mListAddress.contains(device.address)) {
                        connectDeviceAdapter.addData(device)
                        mListAddress.add(device.address)
                    }
                    connectDeviceAdapter.notifyDataSetChanged()
                }

            }

            // Stop and cancel only log. The periodic runnable starts the next scan anyway.
            override fun onSearchStopped() {
                refreshStop()
                LogUtils.i("onSearchStopped")
            }

            override fun onSearchCanceled() {
                refreshStop()
                LogUtils.i("onSearchCanceled")
            }


            /**
             * 连接成功
             */
            override fun connectSuccessful(mac: String) {
                LogUtils.i("ConnectDeviceActivity connectSuccessful")
                showLoading(R.string.loading_connect, false)

                val deviceInfo = DeviceInfo()
                if (StringUtils.isNoEmpty(enterDeviceName)) {
                    deviceInfo.deviceNickname = enterDeviceName
                }
                deviceInfo.productName = deviceTypeName
                deviceInfo.deviceName = mac
                deviceInfo.deviceId = deviceId
                deviceInfo.isConnected=true
                deviceInfo.isLight=true
                deviceInfo.productId= produceId.toInt()
                deviceInfo.specId= specId.toInt()
                deviceInfo.productKey= productKey
                deviceInfo.deviceToken= deviceToken
                EventBus.post(deviceInfo)
                val instance = BaseApplication.getInstance()
                instance!!.finishActivity("AddDeviceActivity")
                finish()
            }

            // Hides the connecting loading and shows the failure dialog.
            override fun connectFailure(mac: String) {
                LogUtils.i("ConnectDeviceActivity connectFailure")
                showLoading(R.string.loading_connect, false)
                showConnectFialDialog()
            }

            override fun onSocialMsgSupportDataChange(socailMsgData: FunctionSocailMsgData) {
            }

        }

    /**
     * 返回刷新结束
     */
    fun refreshStop() {
        LogUtils.d("refreshComlete")
    }


    /**
     * 输入设备昵称弹框
     */
    private fun showEnterDeviceNameDialog(searchResult: SearchResult) {
        // OK stores the typed text, which may be empty, then binds and closes the dialog. Cancel
        // closes it without binding. Touches outside are ignored so that one of the two buttons
        // decides.
        val inflate = LayoutInflater.from(this).inflate(R.layout.enter_device_name_dialog, null)
        val mEtEnterName = inflate.findViewById<AppCompatEditText>(R.id.device_name_et)
        val mTvOk = inflate.findViewById<AppCompatTextView>(R.id.ok_tv)
        val mTvCancel = inflate.findViewById<AppCompatTextView>(R.id.cancel_tv)
        val builder = AlertDialog.Builder(this, R.style.dialog)
        builder.setView(inflate)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        mTvOk.setOnClickListener {
            enterDeviceName = mEtEnterName.text.toString()
            bindDevice()
            dialog.dismiss()
        }
        mTvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // Width is set after show(), on the dialog's window: screen width minus 36 dp.
        val window: Window = dialog.window!!
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width=ScreenUtils.getScreenWidth()-DensityUtils.dip2px(this,36F)
        val dialogWindow = dialog.window!!
        dialogWindow.attributes = layoutParams
    }

    /**
     * 连接失败弹框
     */
    fun showConnectFialDialog() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.connect_failed_dialog, null)
        inflate.findViewById<LinearLayout>(R.id.button_lt).visibility = View.VISIBLE
        val mButtonOK = inflate.findViewById<AppCompatTextView>(R.id.retry_btn)
        val mButtonCancel = inflate.findViewById<AppCompatTextView>(R.id.cancel_tv)
        val builder = AlertDialog.Builder(this, R.style.dialog)
        builder.setView(inflate)
        val dialog = builder.create()
        // Retry only closes the dialog; the periodic scan keeps the list fresh for another tap.
        mButtonOK.setOnClickListener {
            dialog.dismiss()

        }
        mButtonCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        windowManager
        val window: Window = dialog.window!!
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.width=ScreenUtils.getScreenWidth()-DensityUtils.dip2px(this,36F)
        val dialogWindow = dialog.window!!
        dialogWindow.attributes = layoutParams
    }

    /**
     * 列表的间隔和首尾的处理
     */
    class SpacesItemDecoration(private var dataSize: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(view.context, 15f)
            } else {
                outRect.top = DensityUtils.dip2px(view.context, 13f)
            }
            if (parent.getChildAdapterPosition(view) == dataSize - 1) {
                outRect.bottom = DensityUtils.dip2px(view.context, 45f)
            } else {
                outRect.bottom = 0
            }
        }
    }

    override fun getUserInfoSuccessful(userInfo: UserInfo?) {
        if (userInfo!=null){
            holderId=userInfo.memberId
        }
    }

    override fun getUserInfoFailure(msg: String) {

    }

    // Keeps deviceId for the token request and for DeviceInfo. The response is dereferenced with
    // !!.
    override fun bindDeviceSuccessful(bindDeviceResponse: BindDeviceResponse?) {
        LogUtils.i("ConnectDeviceActivity bindDeviceSuccessful")
        deviceId=bindDeviceResponse!!.deviceId
        getDeviceToken(deviceId)
    }

    override fun bindDeviceFailure(msg: String) {
        LogUtils.i("ConnectDeviceActivity bindDeviceFailure")
        showLoading(false,R.string.loading_commond)
        ToastUtil.showShortToast(msg)
    }

    // If data is null, the previous productKey and an empty token stay in place. The steps that
    // follow still run: disconnectWatch, connecting loading, connect by address, then the firmware
    // request, which is sent without waiting for the connect callback.
    override fun getDeviceTokenSuccessful(data: DeviceTokenInfo?) {
        if (data!=null){
            productKey=data.productKey
            deviceToken=data.deviceToken
        }
        sWDeviceBluthToothManager.disconnectWatch()
        showLoading( R.string.loading_connect,true)
        sWDeviceBluthToothManager.connectDevice(addSearchDevice!!.address)
        updateFirmwareVersion()
    }

    override fun getDeviceTokenFailure(msg: String) {
        showLoading(false,R.string.loading_commond)
        ToastUtil.showShortToast(msg)
    }

    override fun updateFirmwareVersionSuccessful(data: FirmwareVersionInfo?) {
    }

    override fun updateFirmwareVersionFailure(msg: String) {
        showLoading(false,R.string.loading_commond)
        ToastUtil.showShortToast(msg)
    }

    // Maps the contract's (isShow, resId) order onto the base class's showLoading(resId, isShow).
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId,isShow)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable before nulling the handler stops the 10-second loop, so no
        // later scanDevice2 call reaches the null handler.
        handler!!.removeCallbacks(runnable)
        handler = null
        sWDeviceBluthToothManager.stopScanDevice()
    }

}

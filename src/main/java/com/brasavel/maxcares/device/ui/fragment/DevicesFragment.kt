/*
 * Shows the user's bound devices in a two-column grid and drives switching, removing, renaming and
 * reconnecting them over Bluetooth. initView registers this fragment as the manager's listener,
 * asks for location permission and loads the list through the presenter. A switch or reconnect
 * stores the target in deviceName and deviceId, fetches a token, then calls connectDevice.
 * connectSuccessful or connectFailure closes that chain, and setBlueToothLinkListener keeps
 * watching the link. Adapter items, the database copy and BlueToothCode.isDeviceConnect are
 * updated together so other screens, told through EventBus refresh events, see the same state.
 */
package com.brasavel.maxcares.device.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.inuker.bluetooth.library.search.SearchResult
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.entity.DeviceTokenInfo
import com.brasavel.maxcares.activity.event.DashBoardConnectEvent
import com.brasavel.maxcares.activity.event.DeviceListDisconnectEvent
import com.brasavel.maxcares.activity.util.DeviceDashBoardCardUtils
import com.brasavel.maxcares.base.BaseFragment
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.bean.DashBoardCardInfoList
import com.brasavel.maxcares.database.model.BindDeviceModel
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.adapter.DeviceAdapter
import com.brasavel.maxcares.device.contract.DevicesContract
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.event.DisconnectDevice
import com.brasavel.maxcares.device.event.ModifyDeviceEvent
import com.brasavel.maxcares.device.event.RefreshDeviceEvent
import com.brasavel.maxcares.device.listener.SWDeviceBluthToothListener
import com.brasavel.maxcares.device.presenter.DevicesPresenter
import com.brasavel.maxcares.device.ui.AddDeviceActivity
import com.brasavel.maxcares.device.ui.DeviceSettingActivity
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.launcher.MainActivity
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.evmero.protocol.listener.base.IABleConnectStatusListener
import com.evmero.protocol.model.datas.FunctionSocailMsgData
import com.werb.eventbus.EventBus
import com.werb.eventbus.Subscriber
import com.werb.eventbus.ThreadMode
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ScreenUtils

/**
 * Acts as the presenter's view for list, token, unbind and health-plan results, and as the
 * Bluetooth manager's callback target for connect and search events.
 */
class DevicesFragment : BaseFragment(), DevicesContract.View, SWDeviceBluthToothListener {

    companion object {
        const val FRAGMENT_TAG = "DeviceFragment"
        /**
         * Returns a new fragment on each call; no instance is cached here.
         */
        fun getInstance() = DevicesFragment()
    }

    override fun getContentViewResId() = R.layout.fragment_devices

    private var healthPlanInfo: HealthPlanInfo? = null
    /**
     * Expression body, so each call builds and attaches a new DevicesPresenter; getDeviceList,
     * getDeviceToken and unBindDevice each talk to their own instance.
     */
    override fun getPresenter(): DevicesPresenter = DevicesPresenter(requireActivity()).apply {
        attach(this@DevicesFragment)
    }

    /**
     * Order matters: the manager must be set before applicationPermission, whose grant callback
     * dereferences it with !!, and deviceAdapter must exist before setViewVisibility and
     * getDeviceList touch it.
     */
    override fun initView(view: View?) {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(activity as MainActivity)
        sWDeviceBluthToothManager!!.setBlueToothSearchDeviceListener(this)
        applicationPermission()
        requireView().findViewById<AppCompatImageView>(R.id.back_btn).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.title_tv).text = getResourcesString(R.string.tab_title2)
        requireView().findViewById<AppCompatTextView>(R.id.right_btn).text = getResourcesString(R.string.commond_edit)
        bindDeviceModel = BindDeviceModel.getInstance()
        deviceAdapter = DeviceAdapter(mutableListOf())
        // Two spans per row; SpacesItemDecoration assumes this column count when it picks offsets
        // by even or odd position.
        requireView().findViewById<RecyclerView>(R.id.device_rv).layoutManager = GridLayoutManager(requireActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.device_rv).addItemDecoration(SpacesItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.device_rv).adapter = deviceAdapter
        setViewVisibility()
        // Toggles edit mode by flipping each item's own isEdit flag. For example, three items all
        // false become all true and the button switches to done.
        requireView().findViewById<AppCompatTextView>(R.id.right_btn).setOnClickListener {
            deviceAdapter.data.indices.forEach {
                deviceAdapter.data[it].isEdit = !deviceAdapter.data[it].isEdit
            }
            deviceAdapter.notifyDataSetChanged()
            // Item 0 stands for the whole list's edit state. The button is shown only when
            // setViewVisibility finds the list non-empty.
            requireView().findViewById<AppCompatTextView>(R.id.right_btn).text = if (deviceAdapter.data[0].isEdit) getResourcesString(R.string.commond_done) else getResourcesString(R.string.commond_edit)
            requireView().findViewById<AppCompatTextView>(R.id.right_btn).setTextColor(if (deviceAdapter.data[0].isEdit) getResourcesColor(R.color.light_green_4fc) else getResourcesColor(R.color.white))
            requireView().findViewById<AppCompatTextView>(R.id.right_btn).setBackgroundResource(if (deviceAdapter.data[0].isEdit) R.drawable.finish_btn_circle_corner else R.drawable.edit_btn_circle_corner)
            // The add button is hidden while editing so a new device cannot be added mid-edit.
            requireView().findViewById<AppCompatImageView>(R.id.add_device_btn).visibility = if (deviceAdapter.data[0].isEdit) View.GONE else View.VISIBLE
        }
        deviceAdapter.setDeviceAdapterListener(object : DeviceAdapter.DeviceAdapterListener {
            override fun toDeviceSetting(item: DeviceInfo, position: Int) {
                val bundle = Bundle()
                // DeviceSettingActivity receives the whole DeviceInfo as a Serializable under this
                // key.
                bundle.putSerializable("device_info", item)
                startActivity(Intent(requireActivity(), DeviceSettingActivity::class.java).apply { putExtras(bundle) })
            }

            override fun switchDevice(item: DeviceInfo, position: Int) {
                showSwitchDialog(item)
            }

            override fun removeDevice(item: DeviceInfo, position: Int) {
                showDeleteDialog(item)
            }
        })
        getDeviceList()
    }

    /**
     * When the tab is hidden, edit mode is cleared and each item is saved on a worker thread, so
     * the database never keeps isEdit set to true. The UI reset is posted back through handle
     * because views may only be touched on the main thread.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Thread {
                deviceAdapter.data.indices.forEach {
                    deviceAdapter.data[it].isEdit = false
                    dataBaseUtil.saveBindDevice(deviceAdapter.data[it])
                    handle!!.post {
                        view?.findViewById<AppCompatTextView>(R.id.right_btn)?.text = getResourcesString(R.string.commond_edit)
                        view?.findViewById<AppCompatTextView>(R.id.right_btn)?.setTextColor(getResourcesColor(R.color.white))
                        view?.findViewById<AppCompatTextView>(R.id.right_btn)?.setBackgroundResource(R.drawable.edit_btn_circle_corner)
                        deviceAdapter.notifyDataSetChanged()
                    }
                }
            }.start()
        }
    }

    override fun initData() {
    }

    /**
     * Assigned in initView; every later !! use depends on initView having run.
     */
    private var sWDeviceBluthToothManager: SWDeviceBluthToothManager? = null

    /**
     * 动态请求定位权限
     */
    private fun applicationPermission() {
        // Bluetooth LE scanning on Android needs location permission, so checkBLE runs only when
        // every requested permission was granted.
        XXPermissions.with(this).permission("android.permission.ACCESS_COARSE_LOCATION").request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    sWDeviceBluthToothManager!!.checkBLE()
                }
            }

            // A plain denial does nothing; only a permanent denial sends the user to the system
            // settings page.
            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                if (never) {
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(requireActivity(), permissions)
                }
            }
        })
    }

    private var bindDeviceModel: BindDeviceModel? = null

    /**
     * Pending connection target, set by showSwitchDialog or disconnectDevice before a token
     * request and read by connectDevice when the token result arrives.
     */
    private var deviceName = ""
    private var deviceId = ""
    /**
     * Filled only by a non-null token response, so a failed or empty response reconnects with the
     * values from the previous successful fetch, or empty strings.
     */
    private var productKey = ""
    private var deviceToken = ""
    private var dataBaseUtil = DataBaseUtils.getInstance()
    /**
     * Created in initView; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var deviceAdapter: DeviceAdapter
    private fun getDeviceList() {
        getPresenter().getDeviceList()
    }

    private fun getDeviceToken(deviceId: String) {
        getPresenter().getDeviceToken(deviceId)
    }

    /**
     * Remembers which item is being unbound, because unbindDeviceSuccessful removes this stored
     * item rather than the DeviceInfo the presenter returns.
     */
    private var unBindDevice: DeviceInfo? = null

    private fun unBindDevice(deviceId: String) {
        getPresenter().unbindDevice(deviceId)
    }

    /**
     * Confirming disconnects the watch first, then asks the server to unbind. The item leaves the
     * list only in unbindDeviceSuccessful, so on failure it stays shown.
     */
    fun showDeleteDialog(item: DeviceInfo) {
        val inflate: View = LayoutInflater.from(requireActivity()).inflate(R.layout.common_dialog_layout, null)
        val titleTv: AppCompatTextView = inflate.findViewById(R.id.dialog_title_tv)
        val dialogContentTv: AppCompatTextView = inflate.findViewById(R.id.dialog_content_tv)
        val deleteBtn: AppCompatTextView = inflate.findViewById(R.id.confirm_btn)
        val cancelBtn: AppCompatTextView = inflate.findViewById(R.id.cancel_btn)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.dialog)
        builder.setView(inflate)
        titleTv.text = getResourcesString(R.string.commond_attention)
        titleTv.setTextColor(getResourcesColor(R.color.red_e20))
        dialogContentTv.text = getResourcesString(R.string.alert_deleteDevice)
        deleteBtn.text = getResourcesString(R.string.commond_delete)
        deleteBtn.setBackgroundResource(R.drawable.btn_red_shape)
        val dialog: AlertDialog = builder.create()
        deleteBtn.setOnClickListener {
            sWDeviceBluthToothManager!!.disconnectWatch()
            this.unBindDevice = item
            unBindDevice(item.deviceId)
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Confirming marks the chosen device as the highlighted one and saves every item. A device
     * that is not connected then starts the disconnect, token and connect chain; a connected one
     * only triggers a refresh event.
     */
    fun showSwitchDialog(item: DeviceInfo) {
        val inflate: View = LayoutInflater.from(requireActivity()).inflate(R.layout.common_dialog_layout, null)
        val titleTv: AppCompatTextView = inflate.findViewById(R.id.dialog_title_tv)
        val dialogContentTv: AppCompatTextView = inflate.findViewById(R.id.dialog_content_tv)
        val yesBtn: AppCompatTextView = inflate.findViewById(R.id.confirm_btn)
        val cancelBtn: AppCompatTextView = inflate.findViewById(R.id.cancel_btn)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.dialog)
        builder.setView(inflate)
        titleTv.text = getResourcesString(R.string.device_switchDevice)
        titleTv.setTextColor(getResourcesColor(R.color.blue_007))
        dialogContentTv.text = getResourcesString(R.string.alert_swtichDevice)
        yesBtn.text = getResourcesString(R.string.commond_yes)
        yesBtn.setBackgroundResource(R.drawable.btn_blue_shape)
        val dialog: AlertDialog = builder.create()
        yesBtn.setOnClickListener {
            deviceAdapter.data.indices.forEach {
                // Matching is by deviceName. For items A, B and C with B chosen, isLight becomes
                // false, true, false.
                deviceAdapter.data[it].isLight = deviceAdapter.data[it].deviceName == item.deviceName
                dataBaseUtil.saveBindDevice(deviceAdapter.data[it])
            }
            deviceAdapter.notifyDataSetChanged()
            if (!item.isConnected) {
                sWDeviceBluthToothManager!!.disconnectWatch()
                // The loading indicator is cleared by connectSuccessful or connectFailure at the
                // end of the token and connect chain.
                showLoading(true, R.string.loading_connect)
                deviceName = item.deviceName
                deviceId = item.deviceId
                getDeviceToken(deviceId)
            } else {
                EventBus.post(RefreshDeviceEvent())
            }
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * With an empty list the grid and edit button are hidden and the empty layout is shown.
     * Otherwise the edit button is reset to its non-editing look. Uses view?., so it does nothing
     * once the view is gone.
     */
    internal fun setViewVisibility() {
        if (ListUtil.isEmpty(deviceAdapter.data)) {
            view?.findViewById<RecyclerView>(R.id.device_rv)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.empty_lt)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.right_btn)?.visibility = View.GONE
        } else {
            view?.findViewById<RecyclerView>(R.id.device_rv)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.empty_lt)?.visibility = View.GONE
            view?.findViewById<AppCompatTextView>(R.id.right_btn)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.right_btn)?.text = getResourcesString(R.string.commond_edit)
            view?.findViewById<AppCompatTextView>(R.id.right_btn)?.setTextColor(getResourcesColor(R.color.white))
            view?.findViewById<AppCompatTextView>(R.id.right_btn)?.setBackgroundResource(R.drawable.edit_btn_circle_corner)
        }
        // The add button ends up visible in both branches, which also undoes the hiding done in
        // edit mode.
        view?.findViewById<AppCompatImageView>(R.id.add_device_btn)?.visibility = View.VISIBLE
    }

    @OnClick(R.id.add_device_btn)
    fun onClick(view: View) {
        when (view.id) {
            // Opens the add-device screen; the resulting device comes back through addNewDevice as
            // an EventBus post.
            R.id.add_device_btn -> {
                startActivity(Intent(requireActivity(), AddDeviceActivity::class.java))
            }
        }
    }

    /**
     * The new device becomes the only current one: every existing item loses its highlight and
     * connection flag and is saved before the new item is appended. Its dashboard defaults are
     * created and its link status is watched.
     */
    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun addNewDevice(event: DeviceInfo) {
        BlueToothCode.isDeviceConnect = true
        deviceAdapter.data.indices.forEach {
            deviceAdapter.data[it].isLight = false
            deviceAdapter.data[it].isConnected = false
            dataBaseUtil.saveBindDevice(deviceAdapter.data[it])
        }
        deviceAdapter.notifyDataSetChanged()
        deviceAdapter.addData(event)
        dataBaseUtil.saveBindDevice(event)
        createDeviceDashBoardData(mutableListOf(event))
        setViewVisibility()
        setBlueToothLinkListener(event.deviceName)
        EventBus.post(RefreshDeviceEvent())
    }

    /**
     * Calls saveDataDashboard once per device name in the list; an empty list does nothing.
     */
    private fun createDeviceDashBoardData(list: List<DeviceInfo>) {
        if (ListUtil.isNoEmpty(list)) {
            list.indices.forEach {
                DashBoardCardInfoList().dashBoardCardInfoList = DeviceDashBoardCardUtils.getSW7DefaultDeviceDashBoard()
                dataBaseUtil.saveDataDashboard(list[it].deviceName)
            }
        }
    }

    /**
     * Acts on the first item whose deviceName matches the event. If the event says connected, a
     * reconnect starts through the token chain, and the item is updated later by
     * connectSuccessful. Otherwise the item is marked disconnected at once and the event's
     * DeviceInfo is saved.
     */
    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun disconnectDevice(event: DisconnectDevice) {
        val deviceInfo = event.deviceInfo
        for (i in deviceAdapter.data.indices) {
            if (deviceAdapter.data[i].deviceName != deviceInfo!!.deviceName) {
                continue
            }
            if (deviceInfo.isConnected) {
                showLoading(true, R.string.loading_connect)
                this.deviceName = deviceInfo.deviceName
                this.deviceId = deviceInfo.deviceId
                getDeviceToken(deviceInfo.deviceId)
                break
            } else {
                deviceAdapter.data[i].isConnected = deviceInfo.isConnected
                deviceAdapter.notifyItemChanged(i)
                dataBaseUtil.saveBindDevice(deviceInfo)
                break
            }
        }
    }

    /**
     * Copies the new nickname onto the first item with the same deviceName; if nothing matches,
     * only the log line runs.
     */
    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun modifyDeviceName(event: ModifyDeviceEvent) {
        val deviceInfo = event.deviceInfo
        for (i in deviceAdapter.data.indices) {
            if (deviceAdapter.data[i].deviceName != deviceInfo!!.deviceName) {
                continue
            }
            deviceAdapter.data[i].deviceNickname = deviceInfo.deviceNickname
            deviceAdapter.notifyDataSetChanged()
            break
        }
        // Dereferences event.deviceInfo with !!, so an event without deviceInfo throws even when
        // the loop had no items.
        LogUtils.i("修改设备名称 " + event.deviceInfo!!.deviceNickname)
    }

    /**
     * Callers pass deviceName as mac, so device names serve as addresses here and in the
     * comparisons in connectSuccessful and the link listener. Connection info must be set before
     * scanDevice starts.
     */
    private fun connectDevice(mac: String, deviceId: String) {
        sWDeviceBluthToothManager!!.setConnectDeviceInfo(true, mac, deviceId, productKey, deviceName, deviceToken)
        sWDeviceBluthToothManager!!.scanDevice()
    }

    override fun connectSuccessful(mac: String) {
        LogUtils.i("connectSuccessful mac: $mac ")
        showLoading(false, R.string.loading_connect)
        BlueToothCode.isDeviceConnect = true
        for (i in deviceAdapter.data.indices) {
            // Every item is rewritten, not just the match. For items named X and Y and mac Y, X
            // becomes false and Y true, and both are saved.
            deviceAdapter.data[i].isConnected = deviceAdapter.data[i].deviceName == mac
            dataBaseUtil.saveBindDevice(deviceAdapter.data[i])
        }
        deviceAdapter.notifyDataSetChanged()
        // Registers link watching only after a successful connect; the same call is made for newly
        // added devices.
        setBlueToothLinkListener(mac)
        EventBus.post(RefreshDeviceEvent())
    }

    override fun connectFailure(mac: String) {
        LogUtils.i("connectFailure mac: $mac ")
        showLoading(false, R.string.loading_connect)
        // The global flag is cleared and the refresh event carries isConnectTimeOutFailure, so
        // listeners can tell a failed attempt from an ordinary refresh.
        BlueToothCode.isDeviceConnect = false
        val event = RefreshDeviceEvent()
        event.isConnectTimeOutFailure = true
        EventBus.post(event)
        showConnectFialDialog()
    }

    /**
     * Search callbacks are not used by this screen; scanning results reach it only through
     * connectSuccessful or connectFailure.
     */
    override fun onDeviceFounded(device: SearchResult) {
    }

    override fun onSearchStarted() {
    }

    override fun onSearchStopped() {
    }

    override fun onSearchCanceled() {
    }

    override fun onSocialMsgSupportDataChange(socailMsgData: FunctionSocailMsgData) {
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the worker threads here post their UI work to it.
     */
    private var handle: Handler? = object : Handler() {}

    /**
     * The worker thread saves the server list, then reads it back from the database and shows the
     * stored rows instead of the raw response. Handler posts run first in, first out, so clear,
     * add and setViewVisibility reach the UI in that order.
     */
    override fun getDeviceListSuccessful(list: List<DeviceInfo>?) {
        showLoading(false, 0)
        Thread {
            handle!!.post { deviceAdapter.data.clear(); deviceAdapter.notifyDataSetChanged() }
            if (ListUtil.isNoEmpty(list)) {
                dataBaseUtil.saveBindDevice(list!!)
                val bindDeviceList = dataBaseUtil.bindDeviceList
                for (deviceInfo in bindDeviceList) {
                    LogUtils.i("deviceList produceId: " + deviceInfo.productId)
                }
                handle!!.post { deviceAdapter.addData(bindDeviceList) }
            } else {
                handle!!.post { deviceAdapter.notifyDataSetChanged() }
            }
            handle!!.post { setViewVisibility() }
        }.start()
    }

    /**
     * On a server error the list falls back to whatever the database already holds; an empty
     * database leads to the empty layout.
     */
    override fun getDeviceListFailure(msg: String) {
        showLoading(false, 0)
        Thread {
            handle!!.post { deviceAdapter.data.clear(); deviceAdapter.notifyDataSetChanged() }
            val bindDeviceList = dataBaseUtil.bindDeviceList
            if (ListUtil.isNoEmpty(bindDeviceList)) {
                handle!!.post { deviceAdapter.addData(bindDeviceList) }
            } else {
                handle!!.post { deviceAdapter.notifyDataSetChanged() }
            }
            handle!!.post { setViewVisibility() }
        }.start()
    }

    /**
     * Only stored; the shown code does not read this field.
     */
    override fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?) {
        this.healthPlanInfo = healthPlanInfo
    }

    override fun getHealthPlanFailure(msg: String) {
    }

    /**
     * A null response keeps the earlier productKey and deviceToken, and the connect is attempted
     * either way.
     */
    override fun getDeviceTokenSuccessful(data: DeviceTokenInfo?) {
        if (data != null) {
            productKey = data.productKey
            deviceToken = data.deviceToken
        }
        connectDevice(deviceName, deviceId)
    }

    /**
     * A token failure does not stop the connect; it proceeds with the last known key and token.
     */
    override fun getDeviceTokenFailure(msg: String) {
        connectDevice(deviceName, deviceId)
    }

    /**
     * Does nothing if unBindDevice was never set. Otherwise the device's stored data is removed,
     * then the adapter item, then the empty-state check runs and other screens are told to
     * refresh.
     */
    override fun unbindDeviceSuccessful(data: DeviceInfo?) {
        if (unBindDevice != null) {
            dataBaseUtil.removeAboutDeviceData(unBindDevice!!.deviceName)
            deviceAdapter.remove(unBindDevice!!)
            setViewVisibility()
            EventBus.post(RefreshDeviceEvent())
        }
    }

    override fun unbindDeviceFailure(msg: String) {
    }

    /**
     * Bridges the contract's argument order to the BaseFragment overload that takes the resource
     * id first.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    /**
     * Watches one device's link; status updates touch only the item whose deviceName equals mac
     * and save it, so one changed row is redrawn instead of the whole grid.
     */
    private fun setBlueToothLinkListener(mac: String) {
        sWDeviceBluthToothManager!!.registerConnectStatusListener(mac, object : IABleConnectStatusListener() {
            override fun onConnectStatusChanged(address: String?, status: Int) {
                when (status) {
                    // connected
                    16 -> {
                        BlueToothCode.isDeviceConnect = true
                        for (i in deviceAdapter.data.indices) {
                            val deviceInfo = deviceAdapter.data[i]
                            if (deviceInfo.deviceName != mac) {
                                continue
                            }
                            deviceInfo.isConnected = true
                            deviceAdapter.notifyItemChanged(i)
                            dataBaseUtil.saveBindDevice(deviceInfo)
                            break
                        }
                    }
                    // disconnected
                    32 -> {
                        BlueToothCode.isDeviceConnect = false
                        // The empty check also keeps DeviceListDisconnectEvent from being posted
                        // when no matching row exists.
                        if (ListUtil.isNoEmpty(deviceAdapter.data)) {
                            for (i in deviceAdapter.data.indices) {
                                val deviceInfo = deviceAdapter.data[i]
                                if (deviceInfo.deviceName != mac) {
                                    continue
                                }
                                deviceInfo.isConnected = false
                                deviceAdapter.notifyItemChanged(i)
                                dataBaseUtil.saveBindDevice(deviceInfo)
                                EventBus.post(DeviceListDisconnectEvent())
                                break
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Mirrors connection and highlight state sent from the dashboard onto the first matching item.
     * Unlike the other handlers, it does not save to the database.
     */
    @Subscriber(tag = "default_tag", mode = ThreadMode.MAIN)
    fun dashBoardConnectEvent(event: DashBoardConnectEvent) {
        LogUtils.i("断开连接 disDeviceSportStep")
        for (index in deviceAdapter.data.indices) {
            if (deviceAdapter.data[index].deviceName == event.macAddress) {
                deviceAdapter.data[index].isConnected = event.isConnect
                deviceAdapter.data[index].isLight = event.isLight
                deviceAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending posts are dropped here. handle stays usable when the view is recreated.
        handle?.removeCallbacksAndMessages(null)
        // Stops any scan started by connectDevice so it does not outlive the view.
        sWDeviceBluthToothManager!!.stopScanDevice()
    }

    /**
     * Spacing for the two-column grid: positions 0 and 1 form the first row and get 4dp on top,
     * later rows get 2dp. Even positions, the left column, get an 18dp left inset, and odd
     * positions get a 4dp right inset. Position 3, for example, gets 2dp on top and 4dp on the
     * right.
     */
    class SpacesItemDecoration() : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = DensityUtils.dip2px(view.context, 4f)
            } else {
                outRect.top = DensityUtils.dip2px(view.context, 2f)
            }
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = DensityUtils.dip2px(view.context, 18f)
                outRect.right = 0
            } else {
                outRect.left = 0
                outRect.right = DensityUtils.dip2px(view.context, 4f)
            }
        }
    }

    /**
     * The width is set after show() because the dialog window and its attributes exist only from
     * then on. It spans the screen width minus 36dp, for example 1080px minus 36dp on a
     * 1080px-wide screen.
     */
    private fun showConnectFialDialog() {
        val inflate: View = LayoutInflater.from(requireActivity()).inflate(R.layout.connect_failed_dialog, null)
        val cancelBtn: AppCompatTextView = inflate.findViewById(R.id.cancel2_btn)
        cancelBtn.visibility = View.VISIBLE
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.dialog)
        builder.setView(inflate)
        val dialog: AlertDialog = builder.create()
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
        var m: WindowManager? = null
        m = requireActivity().windowManager
        dialog.window!!.apply {
            val p: WindowManager.LayoutParams = attributes
            p.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(requireActivity(), 36f)
            attributes = p
        }
    }
}

/*
 * Shows the watch's built-in faces followed by two navigation rows, customize and market. The
 * adapter starts from getWatchData, so the last two positions are those navigation rows. Tapping a
 * built-in face marks it checked and sends its position to the watch through the Bluetooth
 * manager. Tapping a navigation row opens the matching screen, forwarding device_id, plus
 * produce_key for the market. produce_key and device_id come from the launching bundle in
 * initParmas.
 */
package com.brasavel.maxcares.device.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.device.adapter.WatchFaceAdapter
import com.brasavel.maxcares.device.contract.WatchFaceContract
import com.brasavel.maxcares.device.entity.WatchFaceInfo
import com.brasavel.maxcares.device.presenter.WatchFacePresenter
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.evmero.protocol.listener.data.IScreenStyleListener
import com.evmero.protocol.model.datas.ScreenStyleData
import com.evmero.protocol.model.enums.EScreenStyle
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ToastUtil

/**
 * 表盘
 */
class WatchFaceActivity : BaseActivity(), WatchFaceContract.View {
    private lateinit var watchFaceAdapter: WatchFaceAdapter

    //设备Id
    private var deviceId: String = ""
    /**
     * Only forwarded to the market screen.
     */
    private var produceKey: String = ""

    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    override fun initParmas(bundle: Bundle?) {
        bundle?.let {
            // When a bundle is given, both extras must be present: casting a missing (null) value
            // to String throws. With no bundle, both fields stay empty.
            produceKey = bundle.getString("produce_key") as String
            deviceId = bundle.getString("device_id") as String
        }
    }

    override fun getPresenter(): WatchFacePresenter? {
        return WatchFacePresenter(this)
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = getResourcesString(R.string.device_watchFace)
        // Must be set before any tap, since settingScreenStyle uses it.
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        findViewById<RecyclerView>(R.id.watch_face_rv).layoutManager = LinearLayoutManager(this)
        watchFaceAdapter = WatchFaceAdapter(getWatchData())
        findViewById<RecyclerView>(R.id.watch_face_rv).adapter = watchFaceAdapter
        watchFaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // With screenstyleNumber 3 the list has 5 rows: positions 0–2 are faces, 3 is
                // customize and 4 is market. The loop leaves only the tapped face checked.
                if (position < watchFaceAdapter.data.size - 2) {
                    for (i in 0 until watchFaceAdapter.data.size - 2) {
                        watchFaceAdapter.data[i].isCheck = (i == position)
                    }
                    // Sends the zero-based position, so the row labelled "… 1" sends 0.
                    settingScreenStyle(position)
                    // The check mark changes at once. A later device failure only shows a toast
                    // and does not undo it.
                    watchFaceAdapter.notifyDataSetChanged()
                } else {
                    val name = watchFaceAdapter.data[position].watchFaceName
                    // The row is matched by comparing its displayed name with the string
                    // resources; a name matching neither does nothing.
                    if (name == getResourcesString(R.string.watchFace_customize)) {
                        val intent = Intent(this@WatchFaceActivity, WatchFaceCustomizeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("device_id", deviceId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    } else if (name == getResourcesString(R.string.watchFace_market)) {
                        val intent = Intent(this@WatchFaceActivity, WatchFaceMarketActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("produce_key", produceKey)
                        bundle.putString("device_id", deviceId)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    override fun initData() {}

    private fun getWatchData(): MutableList<WatchFaceInfo> {
        val watchFaceInfoList: MutableList<WatchFaceInfo> = ArrayList()
        // The range is inclusive, giving screenstyleNumber rows labelled from 1.
        for (i in 1..BlueToothCode.screenstyleNumber) {
            val watchFaceInfo = WatchFaceInfo()
            watchFaceInfo.watchFaceName = getResourcesString(R.string.device_watchFace) + " " + i
            watchFaceInfoList.add(watchFaceInfo)
        }
        val watchFaceInfo = WatchFaceInfo()
        watchFaceInfo.watchFaceName = getResourcesString(R.string.watchFace_customize)
        // Only the two navigation rows set isHideArrow to false; the face rows keep the
        // WatchFaceInfo default.
        watchFaceInfo.isHideArrow = false
        val watchFaceMarketInfo = WatchFaceInfo()
        watchFaceMarketInfo.watchFaceName = getResourcesString(R.string.watchFace_market)
        watchFaceMarketInfo.isHideArrow = false
        // Customize is added before market, so they fill the last two positions in that order.
        watchFaceInfoList.add(watchFaceInfo)
        watchFaceInfoList.add(watchFaceMarketInfo)
        return watchFaceInfoList
    }

    /**
     * Server results are appended after the existing rows; a null or empty list changes nothing.
     */
    override fun getWatchFaceListSuccessful(data: List<WatchFaceInfo>?) {
        if (ListUtil.isNoEmpty(data)) {
            watchFaceAdapter.addData(data!!)
        }
    }

    /**
     * A failure leaves the local list unchanged.
     */
    override fun getWatchFaceListFailure(msg: String) {}
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    @OnClick(R.id.left_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.left_btn -> finish()
        }
    }

    private fun settingScreenStyle(screenstyle: Int) {
        // The listener only reacts to SETTING_FAIL, with a toast; other statuses are ignored.
        sWDeviceBluthToothManager.settingScreenStyle(screenstyle, object : IScreenStyleListener {
            override fun onScreenStyleDataChange(screenStyleData: ScreenStyleData) {
                if (screenStyleData.status == EScreenStyle.SETTING_FAIL) {
                    ToastUtil.showShortToast(R.string.device_setFailure)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.act_watch_face
    }
}

/*
 * Lets the user choose which dashboard cards a bound device shows and in what order. One list
 * holds the shown cards, which can be dragged to reorder them, and a second list holds the hidden
 * ones. Tapping a card moves it to the other list, and every move or reorder makes editDashBoard
 * send the whole arrangement to the presenter. The cards are loaded once, through the presenter,
 * for the first device marked as lit, and the results fill both lists. After a successful save,
 * the order of the shown cards is posted on the EventBus as a DashBoardPositionEvent.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.AddDashboardAdapter
import com.brasavel.maxcares.activity.adapter.EditDashboardAdapter
import com.brasavel.maxcares.activity.contract.EditDashboardContract
import com.brasavel.maxcares.activity.entity.DashBoardData
import com.brasavel.maxcares.activity.entity.DashBoardModule
import com.brasavel.maxcares.activity.entity.EditDashBoardModules
import com.brasavel.maxcares.activity.event.DashBoardPositionEvent
import com.brasavel.maxcares.activity.presenter.EditDashboardPresenter
import com.brasavel.maxcares.activity.request.EditDashBoardRequest
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.callback.MoveTouchCallback
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.werb.eventbus.EventBus
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_edit_dashboard.*

class EditDashboardActivity : BaseActivity(), EditDashboardContract.View {
    // Singleton store; initView reads its bound device list to pick the device whose cards are
    // loaded.
    private val dataBaseUtils: DataBaseUtils = DataBaseUtils.getInstance()

    private lateinit var editDashboardAdapter: EditDashboardAdapter

    private lateinit var addDashboardAdapter: AddDashboardAdapter

    // Set in initView to the first lit device and sent with every edit request; if no device is
    // lit, no fetch happens and it keeps its initial value.
    private var deviceId = ""

    override fun getLayoutId() = R.layout.act_edit_dashboard

    override fun initParmas(bundle: Bundle?) {

    }

    override fun initView() {
        title_tv.text = resources.getString(R.string.dashboard_edit)

        dashboard_rv.layoutManager = LinearLayoutManager(this)
        dashboard_rv.isNestedScrollingEnabled = false
        editDashboardAdapter = EditDashboardAdapter(this, arrayListOf())
        // Drag-to-reorder on the shown list is handled by MoveTouchCallback, which is built around
        // the same adapter that displays the cards.
        ItemTouchHelper(MoveTouchCallback(editDashboardAdapter)).attachToRecyclerView(dashboard_rv)
        dashboard_rv.adapter = editDashboardAdapter

        addDashboardAdapter = AddDashboardAdapter(this, arrayListOf())
        dashboard_add_rv.isNestedScrollingEnabled = false
        dashboard_add_rv.layoutManager = LinearLayoutManager(this)
        dashboard_add_rv.adapter = addDashboardAdapter


        editDashboardAdapter.setEditDashboardAdapterListener(object : EditDashboardAdapter.EditDashboardAdapterListener{
            // The card is appended to the hidden list and removed from the shown list by equality,
            // and only then is the order saved, because editDashBoard reads both adapters' current
            // data.
            override fun removeDashboard(dashboard: DashBoardModule, position: Int) {
                addDashboardAdapter.addData(dashboard)
                addDashboardAdapter.notifyDataSetChanged()
                editDashboardAdapter.data.remove(dashboard)
                editDashboardAdapter.notifyDataSetChanged()
                editDashBoard()
            }

            // The two positions are not used; the full current order of both lists is resent
            // instead.
            override fun moveDashboard(fromPosition: Int, toPosition: Int) {
                editDashBoard()
            }

        })
        addDashboardAdapter.setAddDashboardAdapterListener(object : AddDashboardAdapter.AddDashboardAdapterListener{
            // This mirrors removeDashboard: the card is appended to the end of the shown list
            // before the save reads both lists.
            override fun addDashboard(dashboard: DashBoardModule, position: Int) {
                editDashboardAdapter.addData(dashboard)
                editDashboardAdapter.notifyDataSetChanged()
                addDashboardAdapter.data.remove(dashboard)
                addDashboardAdapter.notifyDataSetChanged()
                editDashBoard()
            }

        })

        // Load the dashboard of the first lit device only
        val list: List<DeviceInfo> = dataBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(list)){
            for (info: DeviceInfo in list){
                if (!info.isLight) {
                    continue
                }
                deviceId = info.deviceId
                // The result arrives in getDashBoardSuccessful, and the break keeps the request
                // count to one.
                presenter.getDashBoard(deviceId)
                break
            }
        }


    }

    // Builds a full snapshot of every card, shown and hidden, so the server receives positions for
    // all of them and not just the card that changed.
    private fun editDashBoard(){
        val request = EditDashBoardRequest()
        val listSort = ArrayList<EditDashBoardModules>()
        request.deviceId = deviceId
        val list = ArrayList<DashBoardModule>()
        list.addAll(editDashboardAdapter.data)
        list.addAll(addDashboardAdapter.data)
        // Shown cards first, then hidden ones; sort is 1-based
        for (bean in list.indices) {
            val module = list[bean]
            val sort = EditDashBoardModules()
            sort.id = module.id
            // For example, with shown cards [A, B] and hidden [C], A gets 1, B gets 2 and C gets
            // 3, and each keeps the status its module already holds.
            sort.sort = bean + 1
            sort.status = module.status
            listSort.add(sort)
        }
        request.cards = listSort
        presenter.editDashBoard(deviceId, request)
    }

    @OnClick(R.id.btn_back)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_back -> finish()
        }
    }
    // The returned cards are appended to whatever the adapters already hold. A null result, or an
    // empty on or off list, leaves that side unchanged.
    override fun getDashBoardSuccessful(data: DashBoardData?) {
        data?.let {
            if (ListUtil.isNoEmpty(it.onCards)) {
                editDashboardAdapter.addData(it.onCards)
            }
            if (ListUtil.isNoEmpty(it.offCards)) {
                addDashboardAdapter.addData(it.offCards)
            }
        }
    }

    override fun getDashBoardFailure(msg: String) {

    }

    // Only the shown cards, in their current adapter order, are sent to listeners through the
    // event.
    override fun editDashBoardSuccessful(data: Any?) {
        val dashboardData = DashBoardData()
        dashboardData.onCards = editDashboardAdapter.data
        dashboardData.offCards = addDashboardAdapter.data
        val dashBoardPositionEvent = DashBoardPositionEvent()
        dashBoardPositionEvent.dataBoardList = editDashboardAdapter.data
        EventBus.post(dashBoardPositionEvent)
    }

    // Only a toast is shown; the local lists keep the user's change and are not rolled back.
    override fun editDashBoardFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    // Builds the presenter and attaches this activity to it as the view.
    override fun getPresenter() = EditDashboardPresenter(this).apply { attach(this@EditDashboardActivity) }

    override fun initData() {

    }
}

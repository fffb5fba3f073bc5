/*
 * Shows the list of product device types and opens the connect screen for the one tapped. initView
 * sets up the RecyclerView with an empty adapter and a click listener, then asks the presenter for
 * the list. The presenter answers through getProduceDeviceListSuccessful, which replaces the
 * adapter contents. A tap reads the tapped ProduceDeviceType and passes five of its fields as
 * extras to ConnectDeviceActivity.
 */
package com.brasavel.maxcares.device.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.adapter.AddDeviceAdapter
import com.brasavel.maxcares.device.contract.AddDeviceContract
import com.brasavel.maxcares.device.entity.ProduceDeviceType
import com.brasavel.maxcares.device.presenter.AddDevicePresenter
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil

/** 产品设备列表
 *@name AddDeviceActivity
 */
class AddDeviceActivity : BaseActivity(), AddDeviceContract.View {

    /**
     * Assigned in initView; the list callbacks write into it, so it must exist before any result
     * arrives.
     */
    private lateinit var addDeviceAdapter: AddDeviceAdapter

    override fun initParmas(bundle: Bundle?) {
    }

    /**
     * Builds and attaches a fresh presenter on every call, so each getProduceDeviceList call runs
     * on a new instance bound to this view.
     */
    override fun getPresenter(): AddDevicePresenter? {
        val addDevicePresenter = AddDevicePresenter(this)
        addDevicePresenter.attach(this)
        return addDevicePresenter
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = getResourcesString(R.string.device_add)
        findViewById<RecyclerView>(R.id.dev_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.dev_rv).addItemDecoration(
                SpacesItemDecoration()
        )
        addDeviceAdapter = AddDeviceAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.dev_rv).adapter = addDeviceAdapter
        // Each row is cast to ProduceDeviceType; specId and productId are converted with toString,
        // so the receiving screen gets all five values as strings under these keys.
        addDeviceAdapter.setOnItemClickListener { _, _, i ->
            val bundle = Bundle()
            bundle.putString("produce_key", (addDeviceAdapter.data[i] as ProduceDeviceType).productKey)
            bundle.putString("specId", (addDeviceAdapter.data[i] as ProduceDeviceType).specId.toString())
            bundle.putString("produce_id", (addDeviceAdapter.data[i] as ProduceDeviceType).productId.toString())
            bundle.putString("device_type_name", (addDeviceAdapter.data[i] as ProduceDeviceType).name)
            bundle.putString("filterKeyword", (addDeviceAdapter.data[i] as ProduceDeviceType).filterKeyword)
            val intent = Intent(this, ConnectDeviceActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Requested only after the adapter is assigned; a callback hitting the lateinit field
        // earlier would throw UninitializedPropertyAccessException.
        getProduceDeviceList()
    }

    override fun initData() {
    }

    private fun getProduceDeviceList() {
        getPresenter()!!.getProduceDeviceList()
    }

    @OnClick(R.id.left_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.left_btn -> finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_add_device
    }

    /**
     * Clearing first makes each result replace the list rather than append. A null or empty list
     * takes the else branch, whose notify redraws the now empty list. For example, with three rows
     * shown and an empty result, the screen ends up with none.
     */
    override fun getProduceDeviceListSuccessful(list: List<ProduceDeviceType>?) {
        addDeviceAdapter.data.clear()
        if (ListUtil.isNoEmpty(list)) {
            addDeviceAdapter.addData(list!!)
        } else {
            addDeviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A failure leaves whatever rows are already shown.
     */
    override fun getProduceDeviceListFailure(msg: String) {
    }

    /**
     * Forwards to the base overload, which takes the resource id first.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    /**
     * Spacing in dp: the first row gets 19 on top and the others 12, every row gets 16 on each
     * side, and only the last row gets 19 below. With three rows, the top gaps are 19, 12, 12 and
     * the bottom gaps are 0, 0, 19.
     */
    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(view.context, 19f)
            } else {
                outRect.top = DensityUtils.dip2px(view.context, 12f)
            }
            outRect.left = DensityUtils.dip2px(view.context, 16f)
            outRect.right = DensityUtils.dip2px(view.context, 16f)
            // extra bottom spacing only after the last item
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.bottom = DensityUtils.dip2px(view.context, 19f)
            } else {
                outRect.bottom = 0
            }
        }
    }
}

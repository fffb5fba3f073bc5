/*
 * Shows a full-screen popup where the user types a weight into either a metric or an imperial
 * field. On Done, it writes the value into a text view the caller supplied and passes it to a
 * listener. The caller binds the two display views with setWeightTextView, may switch units with
 * setIsImperial, and may prefill the active field with setHeightDefaultValue. Only one unit row is
 * visible at a time, chosen by the isImperial flag that onClick and setHeightDefaultValue both
 * read. Cancel dismisses without writing anything.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import butterknife.ButterKnife
import butterknife.OnClick

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.StringUtils

class WeightEnterPop(mContext: Context) : BasePopupWindow(mContext) {
    lateinit var view: View
    /**
     * These display views belong to the caller and are lateinit, so setWeightTextView must run
     * before Done or setHeightDefaultValue, or Kotlin throws on access.
     */
    lateinit var metricWeightTv: AppCompatTextView
    lateinit var imperialWeighttTv: AppCompatTextView
    private var listener: WeightEnterPopListener ?= null
    /**
     * Picks which row is shown and which field onClick reads; false means metric.
     */
    private var isImperial = false

    init {
        initView()
    }

    private fun initView() {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        view = LayoutInflater.from(mContext).inflate(R.layout.weight_pop_layout, null)
        contentView = view
        // Binding must follow inflation so that the @OnClick handler attaches to done_tv and
        // cancel_iv inside this view.
        ButterKnife.bind(this, view)
        // Focusable lets the edit fields receive keyboard input while the popup is open.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation

        // isImperial is still false here because its initializer runs before the init block, so
        // the metric row shows first until setIsImperial is called.
        if (!isImperial) {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.VISIBLE
        }

        // The second setRegion argument equals the floor that onClick enforces on Done; the cursor
        // is then moved to the end of any existing text.
        view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).setRegion(250, 10)
        view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).setTextWatcher()
        view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).setSelection(view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).length())

        view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).setRegion(552, 22)
        view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).setTextWatcher()
        view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).setSelection(view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).length())
    }

    @OnClick(R.id.done_tv, R.id.cancel_iv)
    fun onClick(v: View) {
        when (v.id) {
            R.id.done_tv -> {
                // Example: an empty field becomes "10", "7" is below 10 and also becomes "10", and
                // "65" passes unchanged, so the text view shows 65 and the listener receives "65".
                if (!isImperial) {
                    if (StringUtils.isEmpty(
                            view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).text.toString()
                        )
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).setText("10")
                    }
                    // The empty check has to come first, because toInt on an empty string would
                    // throw.
                    if (view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).text.toString()
                            .toInt() < 10
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).setText("10")
                    }
                    metricWeightTv.text = view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).text.toString()
                    // The listener is optional; the bound text view is updated even when none is
                    // set.
                    listener?.chooseWeight(metricWeightTv.text.toString())
                } else {
                    if (StringUtils.isEmpty(
                            view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).text.toString()
                        )
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et)
                            .setText("22")
                    }
                    // Same rule as the metric branch, with a floor of 22.
                    if (view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).text.toString()
                            .toInt() < 22
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et)
                            .setText("22")
                    }
                    imperialWeighttTv.text = view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).text.toString()
                    listener?.chooseWeight(imperialWeighttTv.text.toString())
                }
                dismiss()
            }
            R.id.cancel_iv -> dismiss()
        }
    }

    fun setWeightTextView(metricWeightTv: AppCompatTextView, imperialWeighttTv: AppCompatTextView) {
        this.metricWeightTv = metricWeightTv
        this.imperialWeighttTv = imperialWeighttTv
    }

    /**
     * Prefills only the currently selected unit's field from its bound text view, so it should be
     * called after setIsImperial and setWeightTextView.
     */
    fun setHeightDefaultValue() {
        if (!isImperial) {
            view.findViewById<RegionNumberEditText>(R.id.metric_weight_et).setText(metricWeightTv.text.toString())
        } else {
            view.findViewById<RegionNumberEditText>(R.id.imperial_weight_et).setText(imperialWeighttTv.text.toString())
        }
    }

    /**
     * Updates the flag and the row visibility together, matching the choice made in initView; the
     * contents of both fields are left as they are.
     */
    fun setIsImperial(isImperial: Boolean) {
        this.isImperial = isImperial
        if (!isImperial) {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.VISIBLE
        }
    }

    interface WeightEnterPopListener {
        fun chooseWeight(weightStr: String)
    }

    fun setWeightEnterPopListener(listener: WeightEnterPopListener) {
        this.listener = listener
    }
}

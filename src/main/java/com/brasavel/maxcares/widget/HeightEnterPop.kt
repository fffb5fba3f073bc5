/*
 * A full-screen popup that lets the user enter a height in centimetres or in feet and inches. When
 * the user confirms, it writes the formatted result into two caller-supplied text views and hands
 * the same string to a listener. Construction inflates the layout and sets up three bounded number
 * fields, and setIsImperial chooses which input block and range hint are shown. setHeightTextView
 * must run before setHeightDefaultValue or before a confirm click, because both read those
 * lateinit views. On confirm, empty or too-small entries are replaced with floor values before the
 * text is built, and then the popup dismisses.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import butterknife.ButterKnife
import butterknife.OnClick

import com.brasavel.maxcares.R
import com.valrono.commonlib.util.StringUtils

class HeightEnterPop(mContext: Context) : BasePopupWindow(mContext) {
    lateinit var view: View
    private var isImperial: Boolean = false
    /**
     * Assigned only through setHeightTextView, so reading it earlier throws an
     * uninitialized-property error.
     */
    lateinit var metricHeightTv: AppCompatTextView
    lateinit var imperialHeightTv: AppCompatTextView
    private var listener: HeightEnterPopListener? = null

    init {
        initView()
    }

    private fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Inflating with a null root drops the layout's own root params, which is why width and
        // height are forced to MATCH_PARENT just above.
        view = LayoutInflater.from(mContext).inflate(R.layout.height_pop_layout, null)
        contentView = view
        // Binding has to follow inflation, because it attaches onClick to the confirm and close
        // views inside this layout.
        ButterKnife.bind(this, view)
        isFocusable = true
        // A background drawable must be set for outside touches to dismiss a PopupWindow on some
        // platform versions, so a transparent colour is used to keep the look unchanged.
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isOutsideTouchable = true
        isTouchable = true
        animationStyle = R.style.popup_animation

        // isImperial is still false during init, so this always takes the metric branch; the
        // imperial layout appears only after setIsImperial(true).
        if (!isImperial) {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.GONE
            view.findViewById<AppCompatTextView>(R.id.imperial_height_range_tv).text =
                mContext.resources.getString(R.string.metric_height_range)
        } else {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.imperial_height_range_tv).text =
                mContext.resources.getString(R.string.imperial_height_range)
        }
        // Each field gets a pair with the larger number first: 250/50 for centimetres, 8/0 for
        // feet and 11/0 for inches. Moving the selection to length() puts the cursor after any
        // existing text.
        view.findViewById<RegionNumberEditText>(R.id.metric_height_et).setRegion(250, 50)
        view.findViewById<RegionNumberEditText>(R.id.metric_height_et).setTextWatcher()
        view.findViewById<RegionNumberEditText>(R.id.metric_height_et).setSelection(
            view.findViewById<RegionNumberEditText>(R.id.metric_height_et).length()
        )
        view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setRegion(8, 0)
        view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setTextWatcher()
        view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setSelection(
            view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).length()
        )
        view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).setRegion(11, 0)
        view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).setTextWatcher()
        view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).setSelection(
            view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).length()
        )
    }

    @OnClick(R.id.metric_confirm_tv, R.id.close_iv)
    fun onClick(v: View) {
        when (v.id) {
            R.id.metric_confirm_tv -> {
                if (!isImperial) {
                    // The empty text is filled first so that toInt() below never parses an empty
                    // string. A value below 50 is then raised, so an entry of 30 is confirmed as
                    // 50.
                    if (StringUtils.isEmpty(view.findViewById<RegionNumberEditText>(R.id.metric_height_et).text.toString())) {
                        view.findViewById<RegionNumberEditText>(R.id.metric_height_et).setText("50")
                    }
                    if (view.findViewById<RegionNumberEditText>(R.id.metric_height_et).text.toString()
                            .toInt() < 50
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.metric_height_et).setText("50")
                    }
                    // The result has the form "<number> <cm string>", and setHeightDefaultValue
                    // later takes the part before the first space to refill the field.
                    metricHeightTv.text =
                        view.findViewById<RegionNumberEditText>(R.id.metric_height_et).text.toString() + " " + mContext.resources.getString(
                            R.string.cm
                        )
                    listener?.chooseHeight(metricHeightTv.text.toString())
                } else {
                    // The foot field falls back to 1 when it is empty or exactly "0", while an
                    // empty inch field falls back to 0. Both fields are filled before either one
                    // is parsed.
                    if (StringUtils.isEmpty(view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).text.toString())) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setText("1")
                    }
                    if (view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).text.toString()
                            .equals("0")
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setText("1")
                    }
                    if (StringUtils.isEmpty(view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).text.toString())) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).setText("0")
                    }
                    if (view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).text.toString()
                            .toInt() < 0
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setText("1")
                    }
                    if (view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).text.toString()
                            .toInt() < 0
                    ) {
                        view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).setText("0")
                    }
                    // Builds "<foot> <foot string>", for example "5" followed by a space and the
                    // foot resource.
                    val footStr = "" +
                        if (StringUtils.isEmpty(view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).text.toString())) "0 " + mContext.resources.getString(
                            R.string.foot
                        ) else view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).text.toString() + " " + mContext.resources.getString(
                            R.string.foot
                        )
                    // The final text is "<foot> <foot unit> <inch> <inch unit>", so 5 and 7 give
                    // "5 <foot> 7 <inch>". setHeightDefaultValue depends on this layout and reads
                    // tokens 0 and 2, which holds only while the unit strings contain no spaces.
                    imperialHeightTv.text = if (StringUtils.isEmpty(
                            view.findViewById<RegionNumberEditText>(
                                R.id.imperial_inch_et
                            ).text.toString()
                        )
                    ) footStr + " 0 " + mContext.resources.getString(R.string.inch) else footStr + " " + view.findViewById<RegionNumberEditText>(
                        R.id.imperial_inch_et
                    ).text.toString() + " " + mContext.resources.getString(R.string.inch)

                    listener?.chooseHeight(imperialHeightTv.text.toString())
                }
                // Runs after either unit branch, so the popup closes only after the text views and
                // the listener have been updated.
                dismiss()
            }
            R.id.close_iv -> dismiss()
        }
    }

    fun setHeightTextView(
        metricHeightTv: AppCompatTextView,
        imperialHeightTv: AppCompatTextView
    ) {
        this.metricHeightTv = metricHeightTv
        this.imperialHeightTv = imperialHeightTv
    }

    /**
     * Copies the numbers shown in the caller's text views back into the input fields. Call it
     * after setHeightTextView and setIsImperial so the matching split is used. Imperial text with
     * fewer than three space-separated tokens makes the [2] lookup throw.
     */
    fun setHeightDefaultValue() {
        if (!isImperial) {
            view.findViewById<RegionNumberEditText>(R.id.metric_height_et)
                .setText(metricHeightTv.text.toString().split(" ")[0])
        } else {
            // Imperial text has the form "<foot> <unit> <inch> <unit>"
            val foot = imperialHeightTv.text.toString().split(" ")[0]
            val inch = imperialHeightTv.text.toString().split(" ")[2]
            view.findViewById<RegionNumberEditText>(R.id.imperial_foot_et).setText("$foot")
            view.findViewById<RegionNumberEditText>(R.id.imperial_inch_et).setText("$inch")
        }
    }

    /**
     * Repeats the visibility and hint logic from initView for the chosen unit. The stored flag
     * also decides how onClick and setHeightDefaultValue read the fields.
     */
    fun setIsImperial(isImperial: Boolean) {
        this.isImperial = isImperial
        if (!isImperial) {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.GONE
            view.findViewById<AppCompatTextView>(R.id.imperial_height_range_tv).text =
                mContext.resources.getString(R.string.metric_height_range)
        } else {
            view.findViewById<LinearLayout>(R.id.metric_lt).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.imperial_lt).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.imperial_height_range_tv).text =
                mContext.resources.getString(R.string.imperial_height_range)
        }
    }

    fun setHeightEnterPopListener(listener: HeightEnterPopListener) {
        this.listener = listener
    }

   /**
    * chooseHeight receives the same display string written to the text view, units included, not a
    * parsed number.
    */
   interface HeightEnterPopListener {
        fun chooseHeight(heightStr: String)
    }
}

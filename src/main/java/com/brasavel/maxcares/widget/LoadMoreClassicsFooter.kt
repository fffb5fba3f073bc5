/*
 * Builds a load-more footer for SmartRefreshLayout: a spinning progress image stacked above a
 * status label in a vertical LinearLayout. The layout drives it through RefreshFooter callbacks.
 * onStateChanged swaps the label and, on entering Loading, asks the attached
 * DownPullRefreshListener to load more. onStartAnimator starts the image's rotation and onFinish
 * stops it, so they run as a pair around each load. The three text fields are shared state read by
 * onStateChanged, and each is used only when StringUtils.isNoEmpty accepts it; otherwise the label
 * keeps its current text.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.listener.DownPullRefreshListener
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.StringUtils

class LoadMoreClassicsFooter : LinearLayout, RefreshFooter {
    /**
     * Optional callback; while it is null, reaching the Loading state changes only the label.
     */
    private var listener: DownPullRefreshListener? = null
    /**
     * Text for the None and PullUpToLoad states; when it is rejected, the label keeps whatever it
     * last showed.
     */
    private var downRefresnText: String = ""
    private var refresningText: String = ""
    private var refresnFinishText: String = ""

    private lateinit var progressImg: AppCompatImageView
    private lateinit var textView: AppCompatTextView

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Both constructors call this, so the two lateinit views exist before any RefreshFooter
     * callback reads them.
     */
    private fun initView() {
        orientation = VERTICAL
        progressImg = AppCompatImageView(context)
        progressImg.setImageResource(R.mipmap.progress_circle)
        // The 25f width and height and the 30f top margin go through DensityUtils.dip2px, giving a
        // fixed square image centred above the label.
        var rp: LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rp.width = DensityUtils.dip2px(context, 25f)
        rp.height = DensityUtils.dip2px(context, 25f)
        rp.topMargin = DensityUtils.dip2px(context, 30f)
        rp.gravity = Gravity.CENTER
        addView(progressImg, rp)


        textView = AppCompatTextView(context)
        textView.text = context.resources.getString(R.string.refresh_loadMore)
        textView.setTextSize(14f)
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_1a2))
        // A fresh LayoutParams is needed because the first one was already handed to addView with
        // the image; the 30f bottom margin leaves space under the label.
        rp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rp.topMargin = DensityUtils.dip2px(context, 5f)
        rp.bottomMargin = DensityUtils.dip2px(context, 30f)
        rp.gravity = Gravity.CENTER

        addView(textView, rp)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate lets the layout move this footer along with the content instead of stretching
        // it.
        return SpinnerStyle.Translate;
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    /**
     * None and PullUpToLoad share one text, Loading also triggers the listener, LoadFinish shows
     * the finish text, and every other state leaves the view untouched.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
                if (StringUtils.isNoEmpty(downRefresnText)) {
                    textView.text = downRefresnText
                }
            }
            RefreshState.PullUpToLoad -> {
                if (StringUtils.isNoEmpty(downRefresnText)) {
                    textView.text = downRefresnText
                }
            }
            RefreshState.Loading -> {
                if (StringUtils.isNoEmpty(refresningText)) {
                    textView.text = refresningText
                }
                // Runs on each transition into Loading, so a listener that starts a request here
                // gets one call per load cycle, even when no loading text is set.
                listener?.loadMore()
            }
            RefreshState.LoadFinish -> {
                if (StringUtils.isNoEmpty(refresnFinishText)) {
                    textView.text = refresnFinishText
                }
            }
            else -> {
            }
        }
    }

    /**
     * Starts the rotation each time the layout begins its animator; onFinish is the matching stop.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        progressImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.refresh_rotate))
    }

    /**
     * Clears the rotation and reports 300 to the layout as the finish duration in milliseconds.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progressImg.clearAnimation()
        return 300
    }

    /**
     * Returns true for any flag, without changing the label or the image.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return true
    }


    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    /**
     * Replaces any earlier listener; the next transition into Loading calls the new one.
     */
    fun setDownPullRefreshListener(listener: DownPullRefreshListener) {
        this.listener = listener
    }

}

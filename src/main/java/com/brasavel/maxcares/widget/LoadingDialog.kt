/*
 * Wraps a styled Dialog that shows a spinner and a message from progress_loading_layout.
 * showLoading and closeLoading only show or dismiss it, and one overload first sets the message
 * from a string resource.
 */
package com.brasavel.maxcares.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.github.ybq.android.spinkit.SpinKitView
import com.brasavel.maxcares.R

class LoadingDialog constructor(context: Context) : Dialog(context, R.style.loading_dialog) {
    lateinit var sk: SpinKitView

    lateinit var loadTv: AppCompatTextView

    init {
        initDialog()
    }

    /**
     * Inflates with a null parent and finds the views in that layout; touches outside the dialog
     * do not dismiss it.
     */
    private fun initDialog() {
        val layout = LayoutInflater.from(context).inflate(R.layout.progress_loading_layout, null)
        setContentView(layout)

        sk = layout.findViewById(R.id.spin_kit)
        loadTv = layout.findViewById(R.id.loading_text)
        setCanceledOnTouchOutside(false)
    }

    fun showLoading() {
        show()
    }

    /**
     * res is a string resource id, and the text stays on loadTv, so a later showLoading() without
     * an argument shows the same message again.
     */
    fun showLoading(res: Int) {
        loadTv.text = context.resources.getString(res)
        show()
    }

    fun closeLoading() {
        dismiss()
    }
}

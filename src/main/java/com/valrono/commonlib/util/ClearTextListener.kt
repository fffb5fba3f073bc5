/*
 * Links an edit text to a clear button. The watcher shows the button while the text is not empty
 * and hides it otherwise, and a click on the button empties the text.
 */
package com.valrono.commonlib.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

/**
 * editext输入监听
 */
class ClearTextListener : TextWatcher {
    /**
     * Set only by the two-argument constructor, which also registers this watcher and the click
     * listener.
     */
    private var edit: AppCompatEditText? = null
    private lateinit var clearImg: AppCompatImageView

    constructor()
    /**
     *
     * @param edit EditText
     * @param clearImg ImageView
     */
    constructor(edit: AppCompatEditText, clearImg: AppCompatImageView) : this() {
        this.edit = edit
        this.clearImg = clearImg
        edit.addTextChangedListener(this)
        // Setting "" fires afterTextChanged, which then hides the button.
        clearImg.setOnClickListener(View.OnClickListener { edit.setText("") })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // INVISIBLE keeps the button's layout space, so the edit text does not shift when the
        // button hides.
        clearImg.visibility = if (StringUtils.isNoEmpty(s.toString())) View.VISIBLE
        else  View.INVISIBLE
    }
}

/*
 * An EditText that rewrites its own text after each edit once setTextWatcher has been called.
 * setRegion may be called before or after that, since the watcher reads the bounds on every edit.
 * Each call to setTextWatcher adds one more watcher.
 */
package com.brasavel.maxcares.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A number field kept inside [min, max]: a value above max becomes max; an empty field stays empty.
 */
class RegionNumberEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private var max = Int.MAX_VALUE
    private var min = 0

    fun setRegion(max: Int, min: Int) {
        this.max = max
        this.min = min
    }

    fun setTextWatcher() {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text, or a number past Int's range, leaves the field as
                // typed.
                val value = s?.toString()?.toIntOrNull() ?: return
                val clamped = if (value > max) max else if (value < 0) min else value
                if (clamped != value) {
                    // setText runs afterTextChanged again with the new value, which then passes
                    // unchanged and ends the loop; the cursor then moves to the end.
                    setText(clamped.toString())
                    setSelection(length())
                }
            }
        })
    }
}

/*
 * Lists FeedbackQuestionInfo titles as BlueCheckBox rows, reusing the device item layout, with a
 * single selection.
 */
package com.brasavel.maxcares.setting.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brasavel.maxcares.R
import com.brasavel.maxcares.setting.entity.FeedbackQuestionInfo
import com.brasavel.maxcares.widget.BlueCheckBox

class SelectQuestionAdapter(data: MutableList<FeedbackQuestionInfo>) :
        BaseQuickAdapter<FeedbackQuestionInfo, BaseViewHolder>(R.layout.item_select_device, data) {
    override fun convert(holder: BaseViewHolder, item: FeedbackQuestionInfo) {
        val view = holder.getView<BlueCheckBox>(R.id.check_box)
        view.setTextContent(item.title)
        view.setCheck(item.isCheck)
        view.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Every item's isCheck is rewritten and set true only at the clicked row's current
                // adapter position, so one question stays selected. The full refresh then redraws
                // all rows from those flags.
                for (index in 0 until data.size) {
                    data[index].isCheck = index == holder.adapterPosition
                }
                notifyDataSetChanged()
            }
        })
    }
}

/*
 * Form screen where the birthday, height and weight text views are filled through three popups,
 * and sex is picked with two mutually exclusive checks. initView creates the popups, binds them to
 * their target views and then calls setListener. The listeners switch each value view against a
 * tip placeholder, depending on whether the popup returned an empty string. checkSubmit later
 * treats those tip visibilities as its record of which fields are filled, so the listeners and the
 * validation have to stay in step. onClick, bound by ButterKnife, sends each tap to a popup, the
 * sex toggle or one of two dialogs.
 */
package com.brasavel.maxcares.activity.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.widget.ChinaDateChoosePopupWindow
import com.brasavel.maxcares.widget.HeightEnterPop
import com.brasavel.maxcares.widget.WeightEnterPop
import com.valrono.commonlib.base.BasePresenter
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil

import kotlinx.android.synthetic.main.act_add_member.*

class AddMemberActivity : BaseActivity() {
    // Created in initView; setListener and onClick both dereference these, so they must not run
    // before initView or the lateinit access throws.
    private lateinit var timePop: ChinaDateChoosePopupWindow
    private lateinit var weightPop: WeightEnterPop
    private lateinit var heightPop: HeightEnterPop

    override fun getLayoutId(): Int {
        return R.layout.act_add_member
    }

    override fun initData() {

    }

    override fun initView() {
        // The right image button is made visible as the entry point to the delete dialog handled
        // in onClick.
        title_tv.text =  this.resources.getString(R.string.managing_members)
        right_img_btn.visibility = View.VISIBLE
        right_img_btn.setImageResource(R.mipmap.remove_memeber)
        // Each popup is given its target views first, because setListener registers callbacks on
        // these same instances.
        timePop = ChinaDateChoosePopupWindow(this)
        timePop.setTextView(date_tv)

        weightPop = WeightEnterPop(this)
        weightPop.setWeightTextView(metric_weight_tv, imperial_weight_tv)

        heightPop = HeightEnterPop(this)
        heightPop.setHeightTextView(metric_height_tv, imperial_height_tv)

        setListener()
    }

    private fun setListener() {
        // A non-empty date shows date_tv and hides the birthday tip; an empty string does the
        // reverse.
        timePop.setTimeChoosePopupWindowListener(object : ChinaDateChoosePopupWindow.DateChoosePopupWindowListener{
            override fun chooseTime(dateStr: String) {
                if(StringUtils.isNoEmpty(dateStr)){
                    date_tv.visibility = View.VISIBLE
                    birthday_tip_tv.visibility = View.GONE
                }else{
                    date_tv.visibility = View.GONE
                    birthday_tip_tv.visibility = View.VISIBLE
                }
            }
        })

        // An empty height hides both the metric and imperial views, but a non-empty one only
        // re-shows the metric view, so imperial_height_tv keeps whatever visibility it had.
        heightPop.setHeightEnterPopListener(object : HeightEnterPop.HeightEnterPopListener{
            override fun chooseHeight(heightStr: String) {
                if(StringUtils.isNoEmpty(heightStr)){
                    metric_height_tv.visibility = View.VISIBLE
                    height_tip_tv.visibility = View.GONE
                }else{
                    metric_height_tv.visibility = View.GONE
                    imperial_height_tv.visibility = View.GONE
                    height_tip_tv.visibility = View.VISIBLE
                }
            }
        })

        // Weight also toggles weight_unit_tv alongside the metric value; as with height, a
        // non-empty value does not re-show imperial_weight_tv.
        weightPop.setWeightEnterPopListener(object : WeightEnterPop.WeightEnterPopListener{
            override fun chooseWeight(weightStr: String) {
                if(StringUtils.isNoEmpty(weightStr)){
                    metric_weight_tv.visibility = View.VISIBLE
                    weight_unit_tv.visibility = View.VISIBLE
                    weight_tip_tv.visibility = View.GONE
                }else{
                    metric_weight_tv.visibility = View.GONE
                    imperial_weight_tv.visibility = View.GONE
                    weight_unit_tv.visibility = View.GONE
                    weight_tip_tv.visibility = View.VISIBLE
                }
            }
        })
    }

    // Checks nickname, birthday, height, then weight in that order, and stops at the first missing
    // one with the same toast, so at most one message appears. Text is read only for nickname and
    // birthday; height and weight count as missing while their tip view is visible. For example,
    // with every field set except an empty nickname, it toasts once and returns false.
    private fun checkSubmit():Boolean{
        if(StringUtils.isEmpty(nick_name_tv.text.toString())){
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        if(StringUtils.isEmpty(date_tv.text.toString())){
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        // A visible tip means the last height callback carried an empty string, or no callback has
        // hidden it yet.
        if(height_tip_tv.visibility == View.VISIBLE ){
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        if(weight_tip_tv.visibility == View.VISIBLE ){
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return false
        }
        return true
    }


    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun initParmas(bundle: Bundle?) {

    }

    @OnClick(R.id.back_img_btn,R.id.male_rl,R.id.female_rl,R.id.question_mark,R.id.choose_date_lt,
    R.id.height_lt,R.id.weight_lt, R.id.save_btn, R.id.right_img_btn)
    // Each popup is passed the tapped view only as its anchor; Gravity.CENTER with zero offsets
    // centres it in the window.
    fun onClick(view:View){
        when(view.id){
            R.id.back_img_btn->{
                finish()
            }
            R.id.male_rl->{
                // After either tap, exactly one of the two checks is set.
                male_check.setCheck(true)
                female_check.setCheck(false)
            }
            R.id.female_rl->{
                male_check.setCheck(false)
                female_check.setCheck(true)
            }
            R.id.question_mark->{
                showWeightQuestionDialog()
            }
            R.id.choose_date_lt->{
                timePop.showAtLocation(view,Gravity.CENTER,0,0)
            }
            R.id.height_lt->{
                heightPop.showAtLocation(view,Gravity.CENTER,0,0)
            }
            R.id.weight_lt->{
                weightPop.showAtLocation(view,Gravity.CENTER,0,0)
            }
            R.id.save_btn->{
                checkSubmit()
            }
            R.id.right_img_btn->{
                showDeleteDialog()
            }
        }
    }

    // Builds the delete confirmation from the shared two-button layout: the title is blanked and
    // coloured red, and the confirm button gets the delete label and a red background. Both
    // buttons only dismiss the dialog.
    private fun showDeleteDialog(){
        val viewD: View = LayoutInflater.from(this).inflate(R.layout.common_dialog_layout, null)
        val dialogTitleTv = viewD.findViewById<AppCompatTextView>(R.id.title_tv)
        val dialogContentTv = viewD.findViewById<AppCompatTextView>(R.id.dialog_content_tv)
        val confirmTv = viewD.findViewById<AppCompatTextView>(R.id.confirm_btn)
        val cancelTv = viewD.findViewById<AppCompatTextView>(R.id.cancel_btn)

        val builder = AlertDialog.Builder(this,R.style.dialog)
        builder.setView(viewD)
        dialogTitleTv.text = ""
        dialogTitleTv.setTextColor(getResourcesColor(R.color.red_e20))
        dialogContentTv.text = getResourcesString(R.string.dialog_delete_current_member)
        confirmTv.text = getResourcesString(R.string.commond_delete)
        confirmTv.setBackgroundResource(R.drawable.btn_red_shape)
        // The dialog has to be created before the listeners below, because both click lambdas
        // capture it.
        var dialog = builder.create()

        confirmTv.setOnClickListener {
            dialog.dismiss()
        }
        cancelTv.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    // Single-button dialog opened from the question mark; its OK button only dismisses it.
    private fun showWeightQuestionDialog(){
        val viewD: View = LayoutInflater.from(this).inflate(R.layout.common_dialog_single_button_layout, null)

        val confirmTv = viewD.findViewById<AppCompatTextView>(R.id.ok_btn)

        val builder = AlertDialog.Builder(this,R.style.dialog)
        builder.setView(viewD)
        var dialog = builder.create()

        confirmTv.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}

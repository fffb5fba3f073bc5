/*
 * Shows and edits the signed-in user's profile: nickname, gender, birthday, height, weight, skin
 * colour and avatar. initView creates the pop-up editors, each bound to the text view it writes
 * into, then asks the presenter for the user and the health plan, whose callbacks fill the views
 * and store the data. Saving reads the values back from those views: with a newly picked photo it
 * first runs getFileSign, then uploadImage, then updateUserInfo through the presenter callbacks;
 * without one it calls updateUserInfo directly. After a successful update the profile goes to a
 * bound device when one is connected, and the screen then closes. Deleting the account takes two
 * dialogs and an email that matches the loaded user.
 */
package com.brasavel.maxcares.setting.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.common.BlueToothCode
import com.brasavel.maxcares.database.model.BindDeviceModel
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.device.utils.SWDeviceBluthToothManager
import com.brasavel.maxcares.login.entity.HealthPlanInfo
import com.brasavel.maxcares.login.entity.UserInfo
import com.brasavel.maxcares.login.request.UpdateUserInfoEmptyHeaderRequest
import com.brasavel.maxcares.login.request.UpdateUserInfoRequest
import com.brasavel.maxcares.login.ui.LoginActivity
import com.brasavel.maxcares.setting.contract.PersonInfoContract
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.presenter.PersonInfoPresenter
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.brasavel.maxcares.setting.utils.PhotoAlbumUtils
import com.brasavel.maxcares.util.GlideUtils
import com.brasavel.maxcares.util.LoginUtils
import com.brasavel.maxcares.widget.ChinaDateChoosePopupWindow
import com.brasavel.maxcares.widget.ChooseGenderPop
import com.brasavel.maxcares.widget.HeightEnterPop
import com.brasavel.maxcares.widget.NickNamePop
import com.brasavel.maxcares.widget.SkinCircleView
import com.brasavel.maxcares.widget.SkinColourPop
import com.brasavel.maxcares.widget.WeightEnterPop
import com.evmero.protocol.listener.base.IABleConnectStatusListener
import com.evmero.protocol.listener.data.IPersonInfoDataListener
import com.evmero.protocol.listener.data.IPwdDataListener
import com.evmero.protocol.model.datas.PersonInfoData
import com.evmero.protocol.model.datas.PwdData
import com.evmero.protocol.model.enums.EOprateStauts
import com.evmero.protocol.model.enums.ESex
import com.werb.eventbus.EventBus
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.FileUtil
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ScreenUtils
import com.valrono.commonlib.util.SharedPreferencesUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_person_info.*
import java.io.File
import java.util.Calendar
import java.util.UUID
import kotlin.math.roundToInt

/**
 * description：设置 -> 个人信息 -> 界面
 */
class PersonInfoActivity : BaseActivity(), PersonInfoContract.View {

    //Presenter
    override fun getPresenter(): PersonInfoPresenter {
        // Each call builds a new presenter and attaches this activity as its view, so every
        // contract callback below lands on this screen.
        val mPresenter = PersonInfoPresenter(this)
        mPresenter.attach(this)
        return mPresenter
    }

    //照片添加工具
    private lateinit var photoAlbumUtils: PhotoAlbumUtils

    //获取图片保持目录
    private var savePath = ""

    //选择完成的照片
    private var fileName = ""
    /**
     * Set only after a photo is picked in onActivityResult; while it is non-null, saving goes
     * through the file-sign and upload chain instead of updating the profile directly.
     */
    private var file: File? = null
    /**
     * Null until getUserInfoSuccessful runs. Its unit puts the height and weight pop-ups into
     * imperial mode when it is 1, and its email must match the one typed before the account can be
     * deleted.
     */
    private var userInfo: UserInfo? = null
    private lateinit var nickPop: NickNamePop
    private lateinit var chooseGenderPop: ChooseGenderPop
    private lateinit var timePop: ChinaDateChoosePopupWindow
    private lateinit var skinPop: SkinColourPop
    private lateinit var weightPop: WeightEnterPop
    private lateinit var heightPop: HeightEnterPop
    /**
     * Supplies the step goal to getPersonInfoData; while it is null, that method uses 10000 steps.
     */
    private var healthPlanInfo: HealthPlanInfo? = null

    override fun getLayoutId(): Int = R.layout.act_person_info

    override fun initData() {
    }

    override fun initParmas(bundle: Bundle?) {
    }

    /**
     * The pop-ups get the views they write into, so whatever the user chooses ends up in the text
     * views that updateUserInfo later reads. The Bluetooth manager is assigned here and must exist
     * before syncPersonInfo runs.
     */
    override fun initView() {
        title_tv.text = resources.getString(R.string.user_title1)
        date_tv.text = DateUtils.getFormatedDateYMD(System.currentTimeMillis())
        sWDeviceBluthToothManager = SWDeviceBluthToothManager.getInStance(this)
        photoAlbumUtils = PhotoAlbumUtils(this)
        nickPop = NickNamePop(this)
        nickPop.setTextView(nick_name_tv)
        chooseGenderPop = ChooseGenderPop(this)
        chooseGenderPop.setTextView(gender_tv)
        timePop = ChinaDateChoosePopupWindow(this)
        timePop.setTextView(date_tv)
        skinPop = SkinColourPop(this)
        skinPop.setContentView(skin_circle)
        weightPop = WeightEnterPop(this)
        weightPop.setWeightTextView(metric_weight_tv, imperial_weight_tv)
        heightPop = HeightEnterPop(this)
        heightPop.setHeightTextView(metric_height_tv, imperial_height_tv)
        // The folder is the SD path, then "/avatar/", then a folder named from today's date, then
        // "/". The "avatar" part is what uploadImage later cuts the upload key from, and the
        // folder is created so that the cropped image can be written into it.
        savePath = FileUtil.getSDPath(this) +
                "/avatar/" +
                DateUtils.getFormatedDate(
                    System.currentTimeMillis(),
                    DateUtils.getFormaterYMD2(),
                    ""
                ) + "/"
        FileUtil.checkExistAndCreate(savePath)

        //获取用户信息
        presenter.getUserInfo()

        //获取目标信息
        presenter.getHealthPlan()
    }

    /**
     * 获取文件上传签名
     */
    private fun getFileSign() {
        // The request carries no fields; the answer arrives in getFileSignSuccessful or
        // getFileSignFailure.
        val request = FileSignRequest()
        presenter.getFileSign(request)
    }

    /**
     * 上传头像图片数据
     *
     * @param fileSign 文件上传签名信息
     */
    private fun uploadImage(fileSign: FileSign) {
        // No file was picked, so there is nothing to upload and the save chain stops here.
        if (file == null) {
            return
        }
        val request = UploadImageRequest()
        val url = if (fileSign.secure) {
            if (fileSign.port != 80 && fileSign.port != 443) {
                "https://" + fileSign.endPoint + ":" + fileSign.port + fileSign.uri
            } else {
                "https://" + fileSign.endPoint + fileSign.uri
            }
        } else {
            if (fileSign.port != 80 && fileSign.port != 443) {
                "http://" + fileSign.endPoint + ":" + fileSign.port + fileSign.uri
            } else {
                "http://" + fileSign.endPoint + fileSign.uri
            }
        }
        request.url = url
        request.filePath = file!!.path
        // The key is the file path from its first "avatar" onward, for example ".../avatar/<date
        // folder>/<uuid>.png" becomes "avatar/<date folder>/<uuid>.png". This relies on savePath
        // containing that segment.
        request.key = file!!.path.substring(
            file!!.path.indexOf("avatar")
        )
        request.acl = fileSign.acl
        request.credential = fileSign.credential
        request.algorithm = fileSign.algorithm
        request.date = fileSign.date
        request.policy = fileSign.policy
        request.signature = fileSign.signature
        request.status = "200"
        presenter.uploadImage(request)
        // headerUrl is set as soon as the upload is requested, before its result arrives.
        // updateUserInfo uses the avatar branch only while it is non-empty, and every failure
        // callback clears it back to "".
        headerUrl = url + "/" + request.key
        LogUtils.i("头像图片 key：" + request.key + " , imgUrl: " + headerUrl)
    }

    //上传头像图片访问地址
    private var headerUrl: String = ""

    /**
     * 更新用户信息
     */
    private fun updateUserInfo() {
        // Both branches build the same fields from the on-screen text; only the avatar branch
        // sends headerUrl. Imperial height text such as "5 ft 10 in" splits on spaces into [5, ft,
        // 10, in], so str[0] and str[2] give 5*12+10 = 70 inches, and 70 / 0.3937 = 177.80 cm,
        // which ceil makes 178 here. Imperial weight 154 lb / 2.2046 gives 69.85 kg.
        if (StringUtils.isNoEmpty(headerUrl)) {
            val request = UpdateUserInfoRequest()
            request.avatar = headerUrl
            request.birthday = date_tv.text.toString()
            val gender = gender_tv.text.toString()
            if (gender.contentEquals(getResourcesString(R.string.user_male))) {
                request.gender = 1
            } else {
                request.gender = 2
            }
            if (metric_height_tv.visibility == View.VISIBLE) {
                // Metric height text is a number followed by the unit, for example "178 cm", so
                // the first token gives 178.0.
                request.height = metric_height_tv.text.toString().split(" ")[0].toDouble()
            } else {
                val value = imperial_height_tv.text.toString()
                val str = value.split(" ")
                request.height = Math.ceil((str[0].toInt() * 12 + str[2].toInt()) / 0.3937)
            }
            if (metric_weight_tv.visibility == View.VISIBLE) {
                request.weight = metric_weight_tv.text.toString().toDouble()
            } else {
                request.weight = imperial_weight_tv.text.toString().toInt() / 2.2046
            }
            request.nickname = nick_name_tv.text.toString()
            // The circle colour is compared with each resource colour in turn and mapped to the
            // same 1–6 codes that setUserInfo decodes. If the colour matches none of them,
            // skinColor is not set on the request.
            val skinColor = skin_circle.getCircleColor()
            when {
                skinColor == ContextCompat.getColor(this, R.color.white) -> {
                    //白色
                    request.skinColor = 2
                }
                skinColor == ContextCompat.getColor(this, R.color.pink_fbe) -> {
                    //浅色
                    request.skinColor = 1
                }
                skinColor == ContextCompat.getColor(this, R.color.yellow_f1d) -> {
                    //黄色
                    request.skinColor = 3
                }
                skinColor == ContextCompat.getColor(this, R.color.red_c09) -> {
                    //浅棕色
                    request.skinColor = 4
                }
                skinColor == ContextCompat.getColor(this, R.color.brown_5d4) -> {
                    //棕色
                    request.skinColor = 5
                }
                skinColor == ContextCompat.getColor(this, R.color.brown_3e2) -> {
                    //深棕
                    request.skinColor = 6
                }
            }
            // The stored IS_METRIC flag defaults to true, giving unit 0 for metric and 1 for
            // imperial.
            val isMetric = SharedPreferencesUtils.getParam(this, BlueToothCode.IS_METRIC, true) as Boolean
            if (isMetric) {
                request.unit = 0
            } else {
                request.unit = 1
            }
            presenter.updateUserInfo(request)
        } else {
            val request = UpdateUserInfoEmptyHeaderRequest()
            request.birthday = date_tv.text.toString()
            val gender = gender_tv.text.toString()
            if (gender.contentEquals(getResourcesString(R.string.user_male))) {
                request.gender = 1
            } else {
                request.gender = 2
            }
            if (metric_height_tv.visibility == View.VISIBLE) {
                request.height = metric_height_tv.text.toString().split(" ")[0].toDouble()
            } else {
                val value = imperial_height_tv.text.toString()
                val str = value.split(" ")
                // This branch has no ceil, so 70 inches is sent as 177.80 cm rather than 178.
                request.height = (str[0].toInt() * 12 + str[2].toInt()) / 0.3937
            }
            if (metric_weight_tv.visibility == View.VISIBLE) {
                request.weight = metric_weight_tv.text.toString().toDouble()
            } else {
                val value = imperial_weight_tv.text.toString()
                // These two lines only log the converted weight, unrounded and rounded; the
                // request below uses the unrounded value.
                LogUtils.i("体重数据设置 " + (value.toDouble() / 2.2046))
                LogUtils.i(
                    "体重数据设置 " + (value.toDouble() / 2.2046).roundToInt()
                )
                request.weight = imperial_weight_tv.text.toString().toInt() / 2.2046
            }
            request.nickname = nick_name_tv.text.toString()
            val skinColor = skin_circle.getCircleColor()
            when {
                skinColor == ContextCompat.getColor(this, R.color.white) -> {
                    //白色
                    request.skinColor = 2
                }
                skinColor == ContextCompat.getColor(this, R.color.pink_fbe) -> {
                    //浅色
                    request.skinColor = 1
                }
                skinColor == ContextCompat.getColor(this, R.color.yellow_f1d) -> {
                    //黄色
                    request.skinColor = 3
                }
                skinColor == ContextCompat.getColor(this, R.color.red_c09) -> {
                    //浅棕色
                    request.skinColor = 4
                }
                skinColor == ContextCompat.getColor(this, R.color.brown_5d4) -> {
                    //棕色
                    request.skinColor = 5
                }
                skinColor == ContextCompat.getColor(this, R.color.brown_3e2) -> {
                    //深棕
                    request.skinColor = 6
                }
            }
            // The unit comes from userInfo, or from the stored IS_METRIC flag when it has not
            // loaded.
            request.unit = userInfo?.unit
                ?: if (SharedPreferencesUtils.getParam(this, BlueToothCode.IS_METRIC, true) as Boolean) 0 else 1
            presenter.updateUserInfoEmptyHeader(request)
        }
    }

    /**
     * ButterKnife routes taps on each of these ids to onClick, which dispatches on the view id.
     */
    @OnClick(
        R.id.back_imb,
        R.id.choose_date_lt,
        R.id.camera_ib,
        R.id.gender_lt,
        R.id.delete_account_btn,
        R.id.height_lt,
        R.id.weight_lt,
        R.id.skin_lt,
        R.id.nickname_lt,
        R.id.save_data_btn
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_imb -> {
                finish()
            }
            R.id.choose_date_lt -> {
                timePop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.camera_ib -> {
                applicationPermission()
            }
            R.id.delete_account_btn -> {
                //删除账户
                showLogoutDialog()
            }
            R.id.gender_lt -> {
                chooseGenderPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.height_lt -> {
                // The default value is reset before the imperial flag is set, and a null userInfo
                // leaves the pop-up in metric mode.
                heightPop.setHeightDefaultValue()
                heightPop.setIsImperial(userInfo?.unit == 1)
                heightPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.weight_lt -> {
                weightPop.setIsImperial(userInfo?.unit == 1)
                weightPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.skin_lt -> {
                skinPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.nickname_lt -> {
                nickPop.showAtLocation(view, Gravity.CENTER, 0, 0)
            }
            R.id.save_data_btn -> {
                //保存个人信息
                if (checkSubmit()) {
                    if (file != null) {
                        getFileSign()
                    } else {
                        updateUserInfo()
                    }
                }
            }
        }
    }

    /**
     * 检查个人信息数据
     *
     * @return true：通过检查  false：未通过检查
     */
    private fun checkSubmit(): Boolean {
        // Only the nickname is checked: an empty one shows a toast and blocks the save.
        var isSubmit = true
        val nick_nameAC = findViewById<AppCompatTextView>(R.id.nick_name_tv)
        if (StringUtils.isEmpty(nick_nameAC.text.toString())) {
            isSubmit = false
            ToastUtil.showShortToast(R.string.toast_error_userInfo)
            return isSubmit
        }
        return isSubmit
    }

    //是否第一次加载数据
    private var isFirst: Boolean = true

    /**
     * 申请相机和外部存储写入权限
     */
    private fun applicationPermission() {
        // Asks for camera and storage-write access together. The album opens only when every
        // requested permission is granted, and if any is denied permanently the permission
        // settings page opens instead.
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // Request code 188 must match the case in onActivityResult, otherwise the
                        // picked photo is ignored.
                        photoAlbumUtils.openAlbumCamera(188, 1, true)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(this@PersonInfoActivity, permissions)
                    }
                }
            })
    }

    /**
     * 响应回调处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        响应数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 188 is handled; every other result is
        // dropped.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                    // A null or empty selection returns early, so file and the avatar shown stay
                    // as they were.
                    if (!ListUtil.isNoEmpty(result)) {
                        return
                    }
                    try {
                        // A random UUID name gives each pick its own file. The first result's
                        // compressed image is saved under savePath and then drawn as the circular
                        // avatar, with the default head image as the placeholder and the error
                        // image.
                        fileName = UUID.randomUUID().toString() + ".png"
                        file = File(savePath + fileName)
                        FileUtil.saveCroppedImage(result!![0].compressPath, savePath, fileName)
                        GlideUtils.loadCircleFileImage(
                            this,
                            file!!,
                            header_img,
                            R.mipmap.default_head,
                            R.mipmap.default_head
                        )
                    } catch (e: Exception) {
                        // showLoading with 0 and false hides any loading indicator after a
                        // failure.
                        showLoading(0, false)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showLogoutDialog() {
        // First confirmation step: "yes" closes this dialog and opens the email dialog, and "no"
        // just closes it.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.common_dialog_layout, null)
        val title_tv: AppCompatTextView = view.findViewById(R.id.title_tv)
        val dialog_content_tv: AppCompatTextView = view.findViewById(R.id.dialog_content_tv)
        val confirm_btn: AppCompatTextView = view.findViewById(R.id.confirm_btn)
        val cancel_btn: AppCompatTextView = view.findViewById(R.id.cancel_btn)
        val builder = AlertDialog.Builder(this, R.style.dialog)
        builder.setView(view)
        title_tv.text = getResourcesString(R.string.alert_deleteAccount_title)
        title_tv.setTextColor(getResourcesColor(R.color.light_green_4fc))
        dialog_content_tv.text = getResourcesString(R.string.alert_deleteAccount_content)
        confirm_btn.text = getResourcesString(R.string.commond_yes)
        confirm_btn.setBackgroundResource(R.drawable.btn_blue_shape)
        cancel_btn.text = getResourcesString(R.string.commond_no)
        val dialog = builder.create()
        confirm_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    showDeleteAccountEmailDialog()
                }
            }
        )
        cancel_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            }
        )
        dialog.show()
        // The window attributes are changed after show(), centring the dialog at the screen width
        // minus 30 dp.
        val window: Window = dialog.window!!
        val lP = window.attributes
        lP.gravity = Gravity.CENTER
        lP.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 30f)
        val win: Window = dialog.window!!
        win.attributes = lP
    }

    /**
     * The account is deleted only when the typed email passes checkInput and equals
     * userInfo.email. While userInfo is null the two never match, so only the email toast appears.
     */
    private fun showDeleteAccountEmailDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.delete_account_email_dialog_layout, null)
        val email_et: AppCompatEditText = view.findViewById(R.id.email_et)
        val confirm_btn: AppCompatTextView = view.findViewById(R.id.confirm_btn)
        val cancel_btn: AppCompatTextView = view.findViewById(R.id.cancel_btn)
        val builder = AlertDialog.Builder(this, R.style.dialog)
        builder.setView(view)
        val dialog = builder.create()
        confirm_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (checkInput(email_et.text.toString())) {
                        if (email_et.text.toString() == userInfo?.email) {
                            presenter.deleteAccount()
                            dialog.dismiss()
                        } else {
                            ToastUtil.showShortToast(R.string.register_email)
                        }
                    }
                }
            }
        )
        cancel_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            }
        )
        dialog.show()
        val window: Window = dialog.window!!
        val lP = window.attributes
        lP.gravity = Gravity.CENTER
        lP.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 30f)
        val win: Window = dialog.window!!
        win.attributes = lP
    }

    /**
     * 邮箱输入数据检查
     *
     * @return true：有效 false：无效
     */
    private fun checkInput(email: String): Boolean {
        // An empty email and a badly formed one each show their own toast and return false; any
        // other input returns true.
        var isCheck = true
        if (StringUtils.isEmpty(email)) {
            isCheck = false
            ToastUtil.showShortToast(R.string.commond_tf_eamil)
            return isCheck
        } else if (!StringUtils.isEmail(email)) {
            isCheck = false
            ToastUtil.showShortToast(R.string.toast_error_eamil)
            return isCheck
        }
        return isCheck
    }

    /**
     * Fills the views from a loaded user. Unit 0 shows the metric views and truncates the values,
     * so 177.8 cm shows as "177 cm". Any other unit shows the imperial views, where 70 kg × 2.2046
     * = 154.32 shows as 154.
     */
    private fun setUserInfo(userInfo: UserInfo) {
        val header = userInfo.avatar
        GlideUtils.loadCircleImage(this, header, header_img, R.mipmap.default_head, R.mipmap.default_head)
        if (StringUtils.isNoEmpty(userInfo.nickname)) {
            nick_name_tv.text = userInfo.nickname
        }
        val gender = if (userInfo.gender == 1) {
            getResourcesString(R.string.user_male)
        } else {
            getResourcesString(R.string.user_female)
        }
        gender_tv.text = gender
        if (StringUtils.isNoEmpty(userInfo.birthday)) {
            date_tv.text = userInfo.birthday.replace(" ", "")
        }
        if (userInfo.unit == 0) {
            metric_height_tv.visibility = View.VISIBLE
            imperial_height_tv.visibility = View.GONE
            metric_height_tv.text = userInfo.height.toInt().toString() + " " + getResourcesString(R.string.cm)
            metric_weight_tv.visibility = View.VISIBLE
            imperial_weight_tv.visibility = View.GONE
            metric_weight_tv.text = userInfo.weight.toInt().toString()
            weight_unit_tv.text = getResourcesString(R.string.kg)
        } else {
            metric_height_tv.visibility = View.GONE
            imperial_height_tv.visibility = View.VISIBLE
            // Height is converted from cm to inches and rounded to the nearest inch, then split
            // into feet and inches. For example, 178 cm × 0.3937 = 70.08, which rounds to 70 in and
            // is shown as 5 ft 10 in.
            val totalInch = Math.rint(userInfo.height * 0.3937)
            // Whole feet are the inch total divided by 12 and cut to an integer, and the remainder
            // is the inches.
            val value: String =
                (totalInch / 12).toInt().toString() + " " + getResourcesString(R.string.foot) + " " +
                        (totalInch % 12).toInt() + " " + getResourcesString(R.string.inch)
            imperial_height_tv.text = value
            metric_weight_tv.visibility = View.GONE
            imperial_weight_tv.visibility = View.VISIBLE
            LogUtils.i("体重数据 " + (userInfo.weight * 2.2046).roundToInt())
            imperial_weight_tv.text = (userInfo.weight * 2.2046).roundToInt().toString()
            weight_unit_tv.text = getResourcesString(R.string.lg)
        }
        // The pop-ups are told the unit and reset to their defaults only after the views are
        // filled, so they match the values now on screen.
        heightPop.setIsImperial(userInfo.unit == 1)
        heightPop.setHeightDefaultValue()
        weightPop.setIsImperial(userInfo.unit == 1)
        weightPop.setHeightDefaultValue()
        // Codes 1–6 map to the same resource colours that updateUserInfo compares against; any
        // other code leaves the circle colour unchanged.
        when (userInfo.skinColor) {
            1 -> {
                //浅色
                skin_circle.setCircleColor(getResourcesColor(R.color.pink_fbe))
            }
            2 -> {
                //白色
                skin_circle.setCircleColor(getResourcesColor(R.color.white))
            }
            3 -> {
                //黄色
                skin_circle.setCircleColor(getResourcesColor(R.color.yellow_f1d))
            }
            4 -> {
                //浅棕色
                skin_circle.setCircleColor(getResourcesColor(R.color.red_c09))
            }
            5 -> {
                //棕色
                skin_circle.setCircleColor(getResourcesColor(R.color.brown_5d4))
            }
            6 -> {
                //深棕
                skin_circle.setCircleColor(getResourcesColor(R.color.brown_3e2))
            }
        }
    }

    override fun getUserInfoSuccessful(userInfo: UserInfo?) {
        // The field is replaced even with null, and then only a non-null user is stored, shown and
        // possibly posted.
        this.userInfo = userInfo
        if (userInfo != null) {
            //保存用户信息
            LoginUtils.getInstance().updateUserInfo(userInfo)
            //重置界面的用户信息
            setUserInfo(userInfo)
            // The first non-null load is not posted; only later loads are sent on EventBus, and
            // isFirst turns false after that first one.
            if (!isFirst) {
                EventBus.post(userInfo)
            }
            isFirst = false
        }
    }

    override fun getUserInfoFailure(msg: String) {
    }

    /**
     * The plan is kept for getPersonInfoData and, when it is non-null, also saved to the local
     * database.
     */
    override fun getHealthPlanSuccessful(healthPlanInfo: HealthPlanInfo?) {
        this.healthPlanInfo = healthPlanInfo
        if (healthPlanInfo != null) {
            //保存本地目标数据
            DataBaseUtils.getInstance().saveMyGoalData(healthPlanInfo)
        }
    }

    override fun getHealthPlanFailure(msg: String) {
    }

    /**
     * A null sign ends the save chain with no toast and no update.
     */
    override fun getFileSignSuccessful(fileSign: FileSign?) {
        if (fileSign != null) {
            uploadImage(fileSign)
        }
    }

    /**
     * Clearing headerUrl makes the next update take the branch without an avatar.
     */
    override fun getFileSignFailure(msg: String) {
        headerUrl = ""
        if (StringUtils.isNoEmpty(msg)) {
            ToastUtil.showShortToast(msg)
        }
    }

    /**
     * Continues the save chain; headerUrl is already set, so the update includes the avatar.
     */
    override fun uploadImageSuccessful(data: String?) {
        updateUserInfo()
    }

    override fun uploadImageFailure(msg: String) {
        headerUrl = ""
        if (StringUtils.isNoEmpty(msg)) {
            ToastUtil.showShortToast(msg)
        }
    }

    override fun updateUserInfoSuccessful(msg: UserInfo?) {
        // The returned user is kept first, so the watch gets the new profile.
        msg?.let { LoginUtils.getInstance().updateUserInfo(it) }
        // An empty UserInfo is posted here, not the one returned by the server. The screen then
        // either waits for the device sync to finish or closes at once.
        EventBus.post(UserInfo())
        ToastUtil.showShortToast(R.string.toast_success_save)
        if (BlueToothCode.isDeviceConnect) {
            syncPersonInfo()
        } else {
            finish()
        }
    }

    /**
     * Clears the avatar URL so that a retry with no new upload does not send it.
     */
    override fun updateUserInfoFailure(msg: String) {
        headerUrl = ""
        if (StringUtils.isNoEmpty(msg)) {
            ToastUtil.showShortToast(msg)
        }
    }

    /**
     * Shows a toast, clears the local database, closes every open activity and then opens the
     * login screen.
     */
    override fun deleteAccountSuccessful(data: Any?) {
        ToastUtil.showShortToast(R.string.toast_success_deleteAccount)
        DataBaseUtils.getInstance().clearDataBaseInfo()
        BaseApplication.getInstance()!!.closeAllActivitys()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun deleteAccountFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * The base class takes the arguments in the opposite order, so they are swapped here.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    //设备动态管理工具
    private lateinit var sWDeviceBluthToothManager: SWDeviceBluthToothManager

    /**
     * 注册绑定设备的连接状态监听，连接后同步个人信息
     */
    private fun updateDataBaseDeviceConnectStatus() {
        // For each bound node whose device name passes isQSWDevice, a connection listener is
        // registered; when it reports status 16, the current profile is pushed to the device and
        // the result is ignored.
        val toothDevList = BindDeviceModel.getInstance().nodeList
        if (ListUtil.isNoEmpty(toothDevList)) {
            for (devBean in toothDevList) {
                val device: DeviceInfo = devBean.device
                if (sWDeviceBluthToothManager.isQSWDevice(device.deviceName)) {
                    sWDeviceBluthToothManager.registerConnectStatusListener(
                        device.deviceName,
                        object : IABleConnectStatusListener() {
                            override fun onConnectStatusChanged(mac: String?, status: Int) {
                                if (status == 16) {
                                    sWDeviceBluthToothManager.syncPersonInfo(
                                        getPersonInfoData(),
                                        object : IPersonInfoDataListener {
                                            override fun OnPersoninfoDataChange(oprateStatus: EOprateStauts?) {
                                            }
                                        })
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * 同步个人信息数据
     */
    private fun syncPersonInfo() {
        // Only the first bound device marked isLight is used: the password is confirmed and then
        // the profile is synced, and the screen closes in the sync callback. An empty list closes
        // the screen at once; a list with no isLight device closes nothing here.
        LogUtils.i("同步数据 syncPersonInfo")
        val deviceList = DataBaseUtils.getInstance().getBindDeviceList()
        if (ListUtil.isNoEmpty(deviceList)) {
            for (model in deviceList) {
                if (model.isLight) {
                    sWDeviceBluthToothManager.confirmDevicePwd(object : IPwdDataListener {
                        override fun onPwdDataChange(pwdData: PwdData) {
                            LogUtils.i("同步数据：confirmDevicePwd pwdData: $pwdData")
                        }

                    })
                    sWDeviceBluthToothManager.syncPersonInfo(
                        getPersonInfoData(),
                        object : IPersonInfoDataListener {
                            override fun OnPersoninfoDataChange(oprateStatus: EOprateStauts?) {
                                LogUtils.i("同步数据：${getPersonInfoData()}")
                                finish()
                            }
                        })
                    break
                }
            }
        } else {
            finish()
        }
    }

    /**
     * get个人信息数据
     *
     * @return PersonInfoData 个人信息数据
     */
    private fun getPersonInfoData(): PersonInfoData {
        // Builds the device profile from the stored login user rather than from the screen. Age is
        // the current year minus the year before the first "-" of the birthday, so the month is
        // ignored. Height and weight are cut to integers, for example 177.8 becomes 177.
        var data: PersonInfoData
        // The saved profile was stored before this runs, so the record is there.
        val userInfo = LoginUtils.getInstance().userInfo!!
        val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val birYear: Int =
            userInfo.birthday.split("-")[0].toInt()
        val age = currentYear - birYear
        // Gender 2 maps to WOMEN and any other value to MAN; the step goal comes from the health
        // plan, or is 10000 while that plan is null.
        data = if (userInfo.gender == 2) {
            if (healthPlanInfo != null) {
                PersonInfoData(
                    ESex.WOMEN,
                    userInfo.height.toInt(),
                    userInfo.weight.toInt(),
                    age,
                    healthPlanInfo!!.step
                )
            } else {
                PersonInfoData(
                    ESex.WOMEN,
                    userInfo.height.toInt(),
                    userInfo.weight.toInt(),
                    age,
                    10000
                )
            }
        } else {
            if (healthPlanInfo != null) {
                PersonInfoData(
                    ESex.MAN,
                    userInfo.height.toInt(),
                    userInfo.weight.toInt(),
                    age,
                    healthPlanInfo!!.step
                )
            } else {
                PersonInfoData(
                    ESex.MAN,
                    userInfo.height.toInt(),
                    userInfo.weight.toInt(),
                    age,
                    10000
                )
            }
        }
        return data
    }
}

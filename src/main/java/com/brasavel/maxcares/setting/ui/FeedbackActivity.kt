/*
 * Collects a feedback report made of a description, one chosen device, one chosen question type
 * and optional photos, and submits it through FeedbackPresenter. On start it requests the device
 * list and then, whether that call succeeds or fails, the feedback type list, preselecting the
 * first entry of each. Picked photos are copied into a dated folder and shown in AddPhotoAdapter.
 * Submitting with photos first asks for an upload signature per photo, uploads each one and
 * collects the resulting URLs; the feedback request is built only when the URL count equals the
 * photo count. A successful send shows a confirmation dialog whose button closes the screen.
 */
package com.brasavel.maxcares.setting.ui

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.brasavel.maxcares.R
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.entity.DeviceInfo
import com.brasavel.maxcares.setting.adapter.AddPhotoAdapter
import com.brasavel.maxcares.setting.adapter.SelectDeviceAdapter
import com.brasavel.maxcares.setting.adapter.SelectQuestionAdapter
import com.brasavel.maxcares.setting.contract.FeedbackContract
import com.brasavel.maxcares.setting.entity.FeedbackDeviceInfo
import com.brasavel.maxcares.setting.entity.FeedbackQuestionInfo
import com.brasavel.maxcares.setting.entity.FileSign
import com.brasavel.maxcares.setting.entity.PhotoInfo
import com.brasavel.maxcares.setting.presenter.FeedbackPresenter
import com.brasavel.maxcares.setting.request.FeedbackRequest
import com.brasavel.maxcares.setting.request.FileSignRequest
import com.brasavel.maxcares.setting.request.UploadImageRequest
import com.brasavel.maxcares.setting.utils.PhotoAlbumUtils
import com.valrono.commonlib.util.AppUtil
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.FileUtil
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ScreenUtils
import com.valrono.commonlib.util.StringUtils
import com.valrono.commonlib.util.ToastUtil
import java.io.File
import java.util.UUID

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity(), FeedbackContract.View {

    private lateinit var addPhotoAdapter: AddPhotoAdapter
    private lateinit var deviceAdapter: SelectDeviceAdapter
    private lateinit var photoAlbumUtils: PhotoAlbumUtils
    private lateinit var questionAdapter: SelectQuestionAdapter
    private var imgUrl = ""
    /**
     * URLs of photos uploaded during the current submit; cleared at each submit and compared
     * against the photo count to decide when to send.
     */
    private val imgUrlList: MutableList<String> = ArrayList()
    /**
     * Folder that picked photos are copied into; set in initView before any photo can be chosen.
     */
    private var savePath = ""

    override fun getLayoutId(): Int {
        return R.layout.act_feedback
    }

    override fun initParmas(bundle: Bundle?) {
    }

    /**
     * Creates a FeedbackPresenter and attaches this activity as its view before returning it.
     */
    override fun getPresenter(): FeedbackPresenter {
        val presenter = FeedbackPresenter(this)
        presenter.attach(this)
        return presenter
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.title_tv).text = resources.getString(R.string.setting_feedback)

        // Must exist before the add-photo listener can fire, since applicationPermission opens the
        // album through it.
        photoAlbumUtils = PhotoAlbumUtils(this)

        deviceAdapter = SelectDeviceAdapter(mutableListOf())
        val deviceRv = findViewById<RecyclerView>(R.id.device_rv)
        deviceRv.isNestedScrollingEnabled = false
        deviceRv.layoutManager = LinearLayoutManager(this)
        // All three lists share SpacesItemDecoration, which gives each item a 3dp top gap.
        deviceRv.addItemDecoration(SpacesItemDecoration())
        deviceRv.adapter = deviceAdapter

        questionAdapter = SelectQuestionAdapter(mutableListOf())
        val questionRv = findViewById<RecyclerView>(R.id.question_rv)
        questionRv.isNestedScrollingEnabled = false
        questionRv.layoutManager = LinearLayoutManager(this)
        questionRv.addItemDecoration(SpacesItemDecoration())
        questionRv.adapter = questionAdapter

        addPhotoAdapter = AddPhotoAdapter(this, mutableListOf())
        val photoRv = findViewById<RecyclerView>(R.id.photo_rv)
        photoRv.isNestedScrollingEnabled = false
        // Photos are shown three per row.
        photoRv.layoutManager = GridLayoutManager(this, 3)
        photoRv.addItemDecoration(SpacesItemDecoration())
        photoRv.adapter = addPhotoAdapter
        addPhotoAdapter.setAddPhotoAdapterListener(object : AddPhotoAdapter.AddPhotoAdapterListener {
            override fun choosePhoto(view: View) {
                applicationPermission()
            }

            override fun removePhoto(item: PhotoInfo, position: Int) {
            }
        })

        findViewById<AppCompatEditText>(R.id.describe_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Shows the current length against a limit of 200, e.g. 57 characters shows
                // "57/200".
                findViewById<AppCompatTextView>(R.id.font_num_tv).text = s.length.toString() + "/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Starts the load chain: the device callbacks request the feedback type list, so the two
        // lists load one after the other.
        getPresenter().getDeviceList()

        // The folder name includes today's date formatted by DateUtils, so each day's photos go to
        // their own folder; it is created now if missing.
        savePath = FileUtil.getSDPath(this) + "/feedback/" + DateUtils.getFormatedDate(
            System.currentTimeMillis(), DateUtils.getFormaterYMD2(), ""
        ) + "/"
        FileUtil.checkExistAndCreate(savePath)
    }

    /**
     * Needs both camera and external storage permission before the album opens.
     */
    private fun applicationPermission()  {
        XXPermissions.with(this)
            .permission("android.permission.CAMERA")
            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // On a partial grant nothing happens; the user must tap add again.
                    if(all){
                        // Request code 188 is the one onActivityResult checks for.
                        photoAlbumUtils.openAlbumCamera(188,9,false)
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // Only a permanent denial leads to the system permission page; an ordinary
                    // denial is ignored.
                    if (never) {
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(this@FeedbackActivity, permissions)
                    }
                }
            })
    }

    override fun initData() {
    }

    @OnClick(R.id.back_iv, R.id.submit_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_iv -> {
                finish()
            }
            // An empty description stops the submit; otherwise photos decide whether to upload
            // first or send right away.
            R.id.submit_btn ->
                if (checkSubmit()) {
                    imgUrlList.clear()
                    // With photos, sending is deferred: each photo starts a sign-then-upload
                    // chain, and uploadImageSuccessful triggers sendFeedback once all URLs are in.
                    if (ListUtil.isNoEmpty(addPhotoAdapter.data)) {
                        for (i in addPhotoAdapter.data.indices) {
                            val imgPath = addPhotoAdapter.data[i].imgPath
                            getFileSign(File(imgPath))
                        }
                    } else {
                        sendFeedback()
                    }
                }
        }
    }

    /**
     * Returns false and shows a toast when the description is empty.
     */
    private fun checkSubmit(): Boolean {
        if (StringUtils.isEmpty(findViewById<AppCompatEditText>(R.id.describe_et).text.toString())) {
            ToastUtil.showShortToast(R.string.feedback_content)
            return false
        }
        return true
    }

    private fun sendFeedback() {
        val request = FeedbackRequest()
        // Each checked item overwrites the earlier value, so if several are checked the last one
        // in the list wins.
        for (info in deviceAdapter.data) {
            if (info.isCheck) {
                request.deviceId = info.deviceId
            }
        }
        for (i in questionAdapter.data.indices) {
            if (questionAdapter.data[i].isCheck) {
                request.feedbackTypeId = questionAdapter.data[i].id.toString()
            }
        }

        // Each URL is appended followed by a comma, and the final character, that trailing comma,
        // is then cut off.
        if (ListUtil.isNoEmpty(imgUrlList)) {
            for (url in imgUrlList) {
                request.url += "$url,"
            }
            request.url = request.url.substring(0, request.url.length - 1)
        }

        request.content = findViewById<AppCompatEditText>(R.id.describe_et).text.toString()
        // The client version is the numeric version code, not the version name.
        request.clientVersion = AppUtil.getVersionCode(this).toString()
        request.phoneSystem = "Android"
        request.phoneVersion = Build.VERSION.RELEASE
        request.phoneType = Build.MODEL
        getPresenter().sendFeedback(request)
    }

    /**
     * Handles the result of the photo picker started with request code 188.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 与 openAlbumCamera 传入的请求码一致
        if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (ListUtil.isNoEmpty(selectList)) {
                val list:MutableList<PhotoInfo> = ArrayList()
                for ( media in selectList){
                    // Each pick gets a random UUID name, so picking the same image twice gives two
                    // separate files.
                    val fileName = UUID.randomUUID().toString() + ".png"
                    // The picker's compressed copy is saved into savePath and the stored path, not
                    // the picker's, is what gets uploaded.
                    FileUtil.saveCroppedImage(media.compressPath, savePath, fileName)
                    list.add(PhotoInfo(savePath + fileName))
                }
                // New photos are appended to those already listed, so repeated picks add up.
                addPhotoAdapter.data.addAll(list)
                addPhotoAdapter.notifyDataSetChanged()
            }
        }
    }


    private fun showSubmitDialog() {
        val dialog: AlertDialog
        val mInflater = LayoutInflater.from(this)
        val dialogView = mInflater.inflate(R.layout.feedback_submit_dialog, null)
        val okBtn: AppCompatTextView = dialogView.findViewById(R.id.ok_btn)
        val builder = AlertDialog.Builder(this, R.style.dialog)
        builder.setView(dialogView)
        dialog = builder.create()
        // Dismisses the dialog and also finishes the activity, since the feedback has been sent.
        okBtn.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
        // The width is the screen width minus 36dp, leaving an 18dp margin on each side.
        val lp = dialog.window!!.attributes
        lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(this, 36f)
        dialog.window!!.attributes = lp
    }

    /**
     * Whatever the device result, the feedback type list is requested next, so a device failure
     * does not block question types.
     */
    override fun getDeviceListSuccessful(dataList: List<DeviceInfo>?) {
        setData(dataList)
        getPresenter().getFeedbackTypeList()
    }

    override fun getDeviceListFailure(msg: String) {
        getPresenter().getFeedbackTypeList()
    }

    override fun getFeedbackTypeListSuccessful(dataList: List<FeedbackQuestionInfo>?) {
        if (ListUtil.isNoEmpty(dataList)) {
            // The first question type is preselected, so sendFeedback always has a type when the
            // list loaded.
            dataList!![0].isCheck = true
            questionAdapter.addData(dataList)
        }
    }

    override fun getFeedbackTypeListFailure(msg: String) {}

    /**
     * A null signature leaves that photo without an upload, so its URL is never added.
     */
    override fun getFileSignSuccessful(file: File, data: FileSign?) {
        data?.apply {
            uploadImage(file, this)
        }
    }

    override fun getFileSignFailure(msg: String) {}

    /**
     * Upload results can arrive in any order; sending happens only when the number of collected
     * URLs equals the number of photos in the adapter.
     */
    override fun uploadImageSuccessful(imgUrl: String, data: String?) {
        imgUrlList.add(imgUrl)
        if (imgUrlList.size == addPhotoAdapter.data.size) {
            sendFeedback()
        }
    }

    override fun uploadImageFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    override fun sendFeedbackSuccessful(data: Any?) {
        showSubmitDialog()
    }

    override fun sendFeedbackFailure(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * Passes the arguments to BaseActivity's showLoading in the opposite order.
     */
    override fun showLoading(isShow: Boolean, resId: Int) {
        showLoading(resId, isShow)
    }

    /**
     * 获取文件上传签名信息
     */
    private fun getFileSign(file: File) {
        // One signature request is made per photo, each carrying that photo's File so the success
        // callback knows which file to upload.
        val request = FileSignRequest()
        request.fileType = 2
        getPresenter().getFileSign(file, request)
    }

    /**
     * 上传图片
     */
    private fun uploadImage(file: File, data: FileSign) {
        val request = UploadImageRequest()
        val baseUrl: String = if (data.secure) {
            if (data.port == 80 || data.port == 443) "https://" + data.endPoint + data.uri else "https://" + data.endPoint + ":" + data.port + data.uri
        } else {
            if (data.port == 80 || data.port == 443) "http://" + data.endPoint + data.uri else "http://" + data.endPoint + ":" + data.port + data.uri
        }
        request.url = baseUrl
        request.filePath = file.path
        // The object key is the file path from the first occurrence of the signed folder name
        // onward.
        request.key = file.path.substring(file.path.indexOf(data.folder))
        request.acl = data.acl
        request.credential = data.credential
        request.algorithm = data.algorithm
        request.date = data.date
        request.policy = data.policy
        request.signature = data.signature
        request.status = "200"

        // The public image URL is the base URL plus "/" and the key; it is what the success
        // callback reports and what gets added to imgUrlList.
        imgUrl = "$baseUrl/" + request.key
        LogUtils.i("反馈图片 key：${request.key} , imgUrl: $imgUrl")

        getPresenter().uploadImage(imgUrl, request)
    }

    /**
     * Builds device rows showing the nickname when it is present and the product name otherwise,
     * and checks the first row.
     */
    private fun setData(dataList: List<DeviceInfo>?) {
        if (ListUtil.isNoEmpty(dataList)) {
            val list: MutableList<FeedbackDeviceInfo> = ArrayList()
            for (info in dataList!!) {
                val deviceName = if (StringUtils.isNoEmpty(info.deviceNickname)) info.deviceNickname else info.productName
                list.add(FeedbackDeviceInfo(false, info.deviceId, info.deviceName, deviceName))
            }
            list[0].isCheck = true
            deviceAdapter.addData(list)
        }
    }

    class SpacesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only the top offset is set, so items are spaced apart without any side or bottom
            // inset.
            outRect.top = DensityUtils.dip2px(view.context, 3f)
        }
    }
}

/*
 * Shows a teacher-certification form where the user enters name, phone, work unit, a city picked
 * through a province/city/district picker, a school stage and one photo of their credential, then
 * submits it through AuthPresenter. The photo goes from PictureSelector through onActivityResult
 * and showUpImg to loadLocalPhoto, which previews it and uploads it. The uploadImg callback then
 * stores the returned file id and CDN url in mFileIds and mImages, which publishAuth requires and
 * sends. The auditStatus extra decides whether the form starts blank, is prefilled for
 * resubmission, or is prefilled and read-only, with getAuthInfo filling the fields.
 */
package com.seltavex.topeducation.business.me.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.me.bean.AuthInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleOperationMoreDialog
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.AuthPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.AuthView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.MyClickableSpan

import org.greenrobot.eventbus.EventBus

class TeacherAuthActivity : BaseActivity<AuthView, AuthPresenter>(),
    AuthView {

    companion object {
        @JvmStatic
        fun start(context: Context, auditStatus: Int=0) {
            val intent = Intent(context, TeacherAuthActivity::class.java)
            intent.putExtra("auditStatus", auditStatus)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): AuthPresenter {
        return AuthPresenter()
    }

    override fun initView() {
        hideLoading()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_teacher_auth
    }

    private var auditStatus = 0
    private var submitStatus = 0

    override fun initData() {
        // The extra is read before any view setup because the branches below depend on it to
        // choose between fetching existing data and disabling editing.
        auditStatus = intent.getIntExtra("auditStatus", 0)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The stored user id is reused both for fetching the audit info and for the submission
        // itself.
        userId = SpUtil.getString("userId", "")

        if (auditStatus == 3) {//重新获取信息
            // A submitStatus of 1 is passed through to identityAudit so the presenter can tell a
            // resubmission from a first submission; every other path leaves it at 0.
            submitStatus = 1
            mPresenter.getAuditInfo(userId)
        } else if (auditStatus == 1 || auditStatus == 2) {//禁止编辑
            findViewById<TextView>(R.id.tv_commit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_example_explain).visibility = View.GONE
            findViewById<TextView>(R.id.tv_example_tip).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_example_flag).visibility = View.GONE

            //名字
            findViewById<EditText>(R.id.et_name).isEnabled=false
            //工作单位
            findViewById<EditText>(R.id.et_company_position).isEnabled=false
            //联系电话
            findViewById<EditText>(R.id.et_phone).isEnabled=false
            //上传证明资料按钮
            findViewById<ImageView>(R.id.iv_auth_cover).isEnabled=false
            // Disabled views ignore taps, so the city and stage pickers cannot open in read-only
            // mode even though their click listeners are still attached below.
            findViewById<TextView>(R.id.tv_select_city).isEnabled=false
            findViewById<RelativeLayout>(R.id.rl_stage).isEnabled=false

            mPresenter.getAuditInfo(userId)
        }

        spString(findViewById<TextView>(R.id.tv_name), "姓名*")
        spString(findViewById<TextView>(R.id.tv_mobile), "联系电话*")
        spString(findViewById<TextView>(R.id.tv_auth_tip), "上传证明资料（教师资格证）*")

        findViewById<TextView>(R.id.tv_commit).setOnClickListener(View.OnClickListener {
            publishAuth()
        })

        findViewById<ImageView>(R.id.iv_auth_cover).setOnClickListener {
            showPhotoDialog()
        }

        findViewById<TextView>(R.id.tv_select_city).setOnClickListener {
            if (DateUtil.isClickEnable()) {
                selectCity()
                CommonUtil.hiddenInPutMethod(findViewById<EditText>(R.id.et_name))
            }
        }
        findViewById<RelativeLayout>(R.id.rl_stage).setOnClickListener {
            selectStage()
            CommonUtil.hiddenInPutMethod(findViewById<EditText>(R.id.et_name))
        }
        findViewById<ImageView>(R.id.iv_del).setOnClickListener {
            mImages.clear()
            mFileIds.clear()
            upLoadPath = null
            findViewById<ImageView>(R.id.iv_auth_cover).setImageResource(R.mipmap.icon_publish_say_add_image)
            findViewById<TextView>(R.id.tv_img_add).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_del).visibility = View.GONE
        }
    }

    // Colours the trailing "*" of a required-field label
    private fun spString(tv: TextView, text: String) {
        val sp: SpannableString = SpannableString(text)

        // The span covers only the last character, so the text must be non-empty and end with the
        // asterisk; for example "姓名*" has length 3 and the span runs from 2 to 3.
        sp.setSpan(
            MyClickableSpan(
                R.color.red_f8,
                false,
                object : MyClickableSpan.OnClickListener {
                    // The click handler is empty because the span is used only for its colour.
                    override fun onClick(v: View?) {
                    }
                }),
            text.length - 1,
            text.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv.setText(sp)
    }

    private var stage: String = ""
    private fun selectStage() {
        var stageList = mutableListOf<String>("学前","小学","初中","高中")
        var stageWindow = CircleOperationMoreDialog(this, stageList, "1")
        // The chosen option replaces stage, which publishAuth sends as the last argument, so no
        // stage is sent as an empty string until one is picked.
        stageWindow.setListening {
            stage = it
            findViewById<TextView>(R.id.tv_stage).text="$stage"
        }
        stageWindow.show()
    }

    /**
     * 提交申请
     * */
    private var mFileIds= mutableListOf<String>()
    /**
     * mFileIds and mImages are filled in parallel and hold at most one entry each, either from a
     * finished upload or from the previously submitted info.
     */
    private var mImages= mutableListOf<String>()
    private var userId:String=""
    /**
     * workPlace is filled only by the city picker or by getAuthInfo and is submitted as-is, so it
     * stays empty when no city was chosen.
     */
    private var workPlace:String=""
    private fun publishAuth() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).getText())) {
            showToast("姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).getText())) {
            showToast("联系电话不能为空")
            return
        }

        // A non-empty mFileIds means an upload has finished, because loadLocalPhoto clears the
        // list before starting a new upload and only the uploadImg callback refills it.
        if (mFileIds.isNotEmpty()) {
            // The work unit is optional, so a blank field is sent as an empty string instead of
            // being rejected.
            var workUnit:String=""
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_company_position).getText())){
                workUnit=findViewById<EditText>(R.id.et_company_position).getText().toString()
            }
            mPresenter.identityAudit(
                findViewById<EditText>(R.id.et_name).text.toString(),
                workPlace,
                workUnit,
                mFileIds,
                mImages,
                userId,
                findViewById<EditText>(R.id.et_phone).text.toString(),
                submitStatus,stage
            )
        } else {
            showToast("请上传认证资料")
        }

    }

    /**
     * 选择城市
     * */

    private fun selectCity() {
        try {
            val cityPicker = JDCityPicker()
            cityPicker.init(this)
            val cityConfig = JDCityConfig.Builder().build()
            cityConfig.showType = JDCityConfig.ShowType.PRO_CITY_DIS

            cityPicker.setConfig(cityConfig)

            cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                    super.onSelected(province, city, district)

                    // The stored value joins the three parts with commas using each bean's string
                    // form, while the label below shows them run together without separators.
                    workPlace="$province,$city,$district"
                    findViewById<TextView>(R.id.tv_select_city).setText(
                        "" + province + city + district
                    )
                }
            })
            cityPicker.showCityPicker()
        } catch (e: Exception) {
            // Any failure while building or showing the picker is only printed, so the city label
            // simply stays unchanged.
            e.printStackTrace()
        }
    }

    /**
     * 照片选择
     */
    private fun showPhotoDialog() {
        val photoChoiceDialog = PhotoChoiceDialog(this)
        photoChoiceDialog.setOnListener(object : PhotoChoiceDialog.Listener {
            override fun takePhoto() {
                // The camera is opened only from the granted callback, so a denied permission
                // leaves the dialog action without effect.
                AndPermissionUtil.getInstance().requestPermissions(
                    this@TeacherAuthActivity,
                    "相机权限使用说明：用于拍照等场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            openCamera()
                        }
                    },
                    Permission.Group.CAMERA
                )
            }

            override fun openGallery() {

                AndPermissionUtil.getInstance().requestPermissions(
                    this@TeacherAuthActivity,
                    "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            gallery()
                        }
                    },
                    Permission.Group.STORAGE
                )
            }
        })
        photoChoiceDialog.show()
    }

    fun openCamera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100)
            .forResult(909)

    }

    fun gallery() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    /**
     * upLoadPath holds the path of the image currently being uploaded; the delete button sets it
     * to null so a late upload callback is ignored.
     */
    var upLoadPath: String? = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers return a result code other than RESULT_OK and change nothing.
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                188 -> {
                    //相册
                    if (data != null) {
                        val result = PictureSelector.obtainMultipleResult(data)
                        if (result != null && result.size > 0) {
                            val localMedia = result[0]
                            if (localMedia != null) {
                                // The compressed file is preferred; the original path is used only
                                // when no compressed path was produced.
                                if (TextUtils.isEmpty(localMedia.compressPath)) {
                                    if (!TextUtils.isEmpty(localMedia.path)) {
                                        showUpImg(localMedia.path)
                                    }
                                } else {
                                    showUpImg(localMedia.compressPath)
                                }
                            }
                        }
                    }
                }
                909 -> {//相机
                    if (data != null) {
                        val result = PictureSelector.obtainMultipleResult(data)
                        if (result != null && result.size > 0) {
                            val localMedia = result[0]
                            if (localMedia != null) {
                                if (TextUtils.isEmpty(localMedia.compressPath)) {
                                    if (!TextUtils.isEmpty(localMedia.path)) {
                                        showUpImg(localMedia.path)
                                    }
                                } else {
                                    showUpImg(localMedia.compressPath)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showUpImg(path: String) {
        if (!TextUtils.isEmpty(path)) {
            // Content uris are converted to a file path before loading because the upload takes a
            // path.
            if (path.contains("content://")) {
                loadLocalPhoto(CommonUtil.getFilePathFromContentUri(Uri.parse(path), contentResolver))
            } else {
                loadLocalPhoto(path)
            }
        }
    }

    private fun loadLocalPhoto(path: String?) {
        // Old ids are cleared before the new upload starts, so while the upload is running
        // publishAuth asks for material again instead of sending the previous image.
        upLoadPath = path
        mFileIds.clear()
        mImages.clear()
        GlideManager.loadImageByUrl(this, path, findViewById<ImageView>(R.id.iv_auth_cover))
        findViewById<TextView>(R.id.tv_img_add).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_del).visibility = View.VISIBLE
        //上传图片
        if (path != null) {
            mPresenter.uploadImg(path,SpUtil.getString("userId", ""))
        }
    }

    /**
     * 图片上传成功
     * */
    override fun uploadImg(entity: UploadImgEntity?) {
        // If the image was deleted while uploading, upLoadPath is empty or null and the returned
        // ids are dropped. Otherwise they replace any earlier entry, so the lists keep one item.
        if (entity!=null && !TextUtils.isEmpty(upLoadPath)){
            mFileIds.clear()
            mImages.clear()
            mFileIds.add(entity.fileId)
            mImages.add(entity.cdnUrl)
        }
    }

    /**
     * 发布成功
     * */
    override fun authSuccess() {
        showToast("认证提交成功")
        // The 4001 event is posted before finishing so other EventBus subscribers learn that a
        // certification was submitted.
        EventBus.getDefault().post(MessageEvent(4001))
        finish()
    }

    override fun getAuthInfo(entity: AuthInfoEntity?) {
        if (entity!=null){
            findViewById<EditText>(R.id.et_name).setText("${entity?.fullName}")
            findViewById<TextView>(R.id.tv_select_city).setText("${entity?.workPlace}")
            // workPlace and stage are copied from the fetched entity so a resubmission keeps them
            // unless the user picks new values.
            workPlace="${entity?.workPlace}"
            findViewById<EditText>(R.id.et_company_position).setText("${entity?.workUnit}")
            findViewById<TextView>(R.id.tv_stage).setText("${entity?.stage}")
            stage="${entity?.stage}"
            findViewById<EditText>(R.id.et_phone).setText("${entity?.mobile}")

            if (entity?.images!=null&&entity.images.size>0) {
                GlideManager.loadImageByUrl(
                    this@TeacherAuthActivity,
                    entity.images[0],
                    findViewById<ImageView>(R.id.iv_auth_cover)
                )
                findViewById<TextView>(R.id.tv_img_add).visibility = View.GONE
                mFileIds.clear()
                mImages.clear()
                // Copying the stored file ids lets a resubmission pass the check in publishAuth
                // without uploading a new photo.
                mFileIds.addAll(entity.fileIds)
                mImages.addAll(entity.images)
                // The delete button is shown only when resubmitting, so read-only mode gives no
                // way to remove the image.
                if (auditStatus==3){//重新提交模式
                    findViewById<ImageView>(R.id.iv_del).visibility =View.VISIBLE
                }
            }
        }
    }

}

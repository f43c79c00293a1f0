/*
 * Collects a category, a name of up to ten characters and a cover photo, then creates a community
 * circle, or hands the details to SetUpMoneyActivity when mIsPay is set. The category comes in
 * through the intent built by start and can be replaced from the category dialog. Picking a photo
 * shows a preview and uploads it straight away. The presenter's uploadImg callback then supplies
 * the cover URL and file id that createCircle requires. The activity stays registered on EventBus
 * from initView to onDestroy, both to re-fetch user info on event 4001 and so that user info is
 * loaded when the screen opens.
 */
package com.seltavex.topeducation.business.communitycircle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.CircleCategoryDialog
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.CircleCreatePresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleCreateView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_create_circle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：创建圈子
 */
class CreateCircleActivity : BaseActivity<CircleCreateView, CircleCreatePresenter>(),
    CircleCreateView {
    var mIsPay = false//true 是付费圈 false 是免费圈
    var upLoadPath: String? = null
    var userInfo: UserInfoEntity? = null
    /**
     * Cover URL and file id filled in only by uploadImg(entity). Both are sent with the create
     * request, and an empty imgUrl blocks creation.
     */
    var imgUrl: String = ""
    var fileId: String = ""
    var categoryId: String = ""
    var categoryName: String = ""
    /**
     * Used for user-info lookups. Creation and upload instead read the id stored in SpUtil under
     * "userId".
     */
    var userId: String? = ""


    override fun provideContentViewId(): Int {
        return R.layout.activity_create_circle
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        userId = UserRoleCheckUtil.getUserId()
        // The keys must match the extras written by start in the companion object.
        categoryId = intent.getStringExtra("categoryId").toString()
        categoryName = intent.getStringExtra("categoryName").toString()
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "创建圈子"
        tv_category.text = categoryName
        // Keeps the counter label in step with the name field; for example, typing "abc" shows
        // "3/10".
        et_circleName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(et_circleName.text)) {
                    tv_circle_intro.text = "0/10"
                } else {
                    tv_circle_intro.text = "${et_circleName.text.length}/10"

                }
            }
        })
        iv_create_cover.setOnClickListener {
            showPhotoDialog()
        }
        tv_create_circle.setOnClickListener {
            createCircle()
        }
        iv_select_pay.setOnClickListener {
            userInfo
        }
        // Loads user info once at startup. onMessageEvent repeats this call when event 4001
        // arrives.
        mPresenter.getUserInfo(userId)

    }

    /**
     * Checks run in order and stop at the first failure: category, empty name, whitespace-only
     * name, then cover. A name of "   " passes the second check but fails the third.
     */
    private fun createCircle() {
        if (TextUtils.isEmpty(categoryId)) {
            showToast("类别不能为空")
            return
        }
        if (TextUtils.isEmpty(et_circleName.text)) {
            showToast("名称不能为空")
            return
        }
        if (TextUtils.isEmpty(et_circleName.text.toString().trim())) {
            showToast("名称不能为空")
            return
        }
        // This also fails while a picked photo's upload has not yet reported back, so tapping too
        // early shows the cover toast.
        if (TextUtils.isEmpty(imgUrl)) {
            showToast("请选择封面")
            return
        }
        // The paid path passes everything to SetUpMoneyActivity and closes this screen without
        // creating anything here. The free path waits for the presenter to call createMyGroup.
        if (mIsPay) {
            SetUpMoneyActivity.start(
                this,
                categoryId,
                et_circleName.text.toString(),
                imgUrl,
                fileId
            )
            finish()
        } else {
            mPresenter.createMyGroup(
                SpUtil.getString("userId",""),
                et_circleName.text.toString(), categoryId, imgUrl, fileId
            )
        }

    }

    /**
     * 选择图片dialog
     */
    private fun showPhotoDialog() {
        // Each option asks for its permission group first and opens the picker only from the
        // granted callback. If permission is refused, nothing opens.
        val photoDialog = PhotoChoiceDialog(this)
        photoDialog.setOnListener(object : PhotoChoiceDialog.Listener {
            override fun takePhoto() {
                AndPermissionUtil.getInstance().requestPermissions(
                    this@CreateCircleActivity,
                    "相机权限使用说明：用于拍照场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            openCamera()
                        }
                    }, Permission.Group.CAMERA
                )

            }

            override fun openGallery() {
                AndPermissionUtil.getInstance().requestPermissions(
                    this@CreateCircleActivity,
                    "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            gallery()
                        }
                    }, Permission.Group.STORAGE
                )

            }
        })
        photoDialog.show()
    }

    /*打开相机*/
    private fun openCamera() {
        // Request code 909 must match the check in onActivityResult. Output is compressed at
        // quality 90.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .forResult(909)
    }

    /*跳转至相册选择*/
    private fun gallery() {
        // Request code 188 must match onActivityResult. Only one image can be selected, which is
        // why the result handler reads just the first item.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compressQuality(90)
            .compress(true)// 是否压缩 true or false
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored unless the user confirmed and the request came from one of the two
        // pickers above.
        if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            data?.let { data ->
                val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                if (selectList != null && selectList.size > 0) {
                    val media: LocalMedia? = selectList[0]
                    media?.let {
                        // Prefers the compressed file and falls back to the original path. If both
                        // are empty, the cover stays unchanged.
                        if (TextUtils.isEmpty(it.compressPath)) {
                            if (!TextUtils.isEmpty(it.path)) {
                                showUpImg(it.path)
                            }

                        } else {
                            showUpImg(it.compressPath)
                        }
                    }
                }
            }
        }
    }

    private fun showUpImg(path: String) {
        if (!TextUtils.isEmpty(path)) {
            // Content URIs are turned into a file path through CommonUtil before loading, and
            // plain paths are loaded as they are.
            if (path.contains("content://")) {
                loadLocalPhoto(
                    CommonUtil.getFilePathFromContentUri(
                        Uri.parse(path),
                        contentResolver
                    )
                )
            } else {
                loadLocalPhoto(path)
            }
        }
    }

    /**
     * Does the same conversion as showUpImg but accepts a null path and skips it.
     */
    private fun cutLocalPhoto(localPath: String?) {
        localPath?.let {
            if (it.contains("content://")) {
                loadLocalPhoto(CommonUtil.getFilePathFromContentUri(Uri.parse(it), contentResolver))
            } else {
                loadLocalPhoto(it)
            }
        }
    }

    /**
     * 加载本地图片
     * @param localPath 本地路径
     */
    private fun loadLocalPhoto(localPath: String?) {
        // Remembers the path, wipes the previous upload's result so a stale cover cannot be
        // submitted, shows a circular preview and starts the upload.
        upLoadPath = localPath
        imgUrl = ""
        fileId = ""
        GlideManager.loadCircleImage(this, localPath, iv_create_cover)
        // The upload starts as soon as a photo is picked. imgUrl and fileId are cleared and stay
        // empty until uploadImg(entity) reports back for the new photo.
        localPath?.let { mPresenter.uploadImg(it, SpUtil.getString("userId","")) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.what == 4001) {
            mPresenter.getUserInfo(userId)
        }
    }

    override fun initData() {
        hideLoading()
    }

    override fun createPresenter(): CircleCreatePresenter {
        return CircleCreatePresenter()
    }

    /**
     * The position-aware upload callback does nothing on this screen.
     */
    override fun uploadImg(entity: UploadImgEntity?, pos: Int?) {

    }

    override fun uploadImg(entity: UploadImgEntity?) {
        // A null result leaves imgUrl and fileId empty, so createCircle keeps refusing until
        // another photo uploads successfully.
        entity?.apply {
            this@CreateCircleActivity.imgUrl = this.cdnUrl
            this@CreateCircleActivity.fileId = this.fileId
        }
    }

    override fun createMyGroup(groupId: String?) {
        // finish only schedules the close, so this context can still post event 3001 and start the
        // detail screen for the new groupId.
        showToast("圈子创建成功")
        finish()
        EventBus.getDefault().post(MessageEvent(3001))
        CommunityCircleDetailActivity.start(this, groupId)
    }

    override fun circleCategories(list: List<CircleCategoryEntity>?) {
        // A null or empty list returns without showing a dialog.
        if (list.isNullOrEmpty()) return
        val circleCategoryDialog = CircleCategoryDialog(this, list)
        // Only categoryId changes here, and that is the value createCircle sends. A null selection
        // is stored as the text "null".
        circleCategoryDialog.setListening { circleCategoryBean: CircleCategoryEntity? ->
            categoryId = circleCategoryBean?.id.toString()

        }
        circleCategoryDialog.show()
    }

    override fun getMoneyList(payAsType: Int, list: List<Double>?) {


    }

    /**
     * The stored entity is replaced on each fetch, including by a later refresh from event 4001.
     */
    override fun getUserInfo(userInfo: UserInfoEntity?) {
        this.userInfo = userInfo
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, categoryId: String?, categoryName: String?) {
            val intent = Intent(context, CreateCircleActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("categoryName", categoryName)
            context.startActivity(intent)
        }
    }
}

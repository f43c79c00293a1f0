/*
 * Lets the user replace a community circle's avatar or background image. It shows the current
 * image, offers camera or gallery through a choice dialog gated by runtime permissions, and
 * uploads the chosen picture. Control runs from showPhotoDialog to openCamera or gallery, then
 * onActivityResult, showUpImg and loadLocalPhoto, which previews the file and asks the presenter
 * to upload it. The presenter calls back uploadImg with the CDN address, which goes to
 * modifyGroupAvatar or modifyGroupImg depending on type, and modifySuccess then closes the screen
 * and posts an event. The type and entity fields, read from the launching intent in initView, must
 * be set before any upload callback arrives.
 */
package com.seltavex.topeducation.business.communitycircle.upload

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.photoview.PhotoView
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.persenter.CirclePhotoImgPresenter
import com.seltavex.topeducation.utils.AndPermissionUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideEngine
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CirclePhotoUploadView
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus
import java.io.File

class PhotoUploadActivity : BaseActivity<CirclePhotoUploadView, CirclePhotoImgPresenter>(), CirclePhotoUploadView {
    override fun init() {

    }

    override fun initData() {

    }

    /**
     * Mode flag from the intent: "1" selects the group avatar, and any other value, null included,
     * selects the group background image.
     */
    var type: String? = ""
    /**
     * Group being edited; its groupId identifies the group in both modify calls, and with a null
     * entity the safe call plus toString() yields the text "null".
     */
    var entity: CircleGroupEntity? = null

    override fun provideContentViewId(): Int = R.layout.activity_photo_upload
    override fun createPresenter(): CirclePhotoImgPresenter = CirclePhotoImgPresenter()
    override fun initView() {
        hideLoading()
        type = intent.getStringExtra("type")
        // The cast targets a nullable type, so a missing extra gives null instead of throwing.
        entity = intent.getSerializableExtra("data") as CircleGroupEntity?
        if ("1" == type) {
            val tvSelectPhoto = findViewById<TextView>(R.id.tv_select_photo)
            tvSelectPhoto.text = "更换圈子头像"
            GlideManager.loadImageByUrl(
                this, entity?.groupAvatar.toString(),
                findViewById<PhotoView>(R.id.photoView), R.mipmap.icon_circle_default_group_avater
            )
        } else {
            val tvSelectPhoto = findViewById<TextView>(R.id.tv_select_photo)
            tvSelectPhoto.text = "更换圈子背景"
            GlideManager.loadImageByUrl(
                this, entity?.groupImg.toString(),
                findViewById<PhotoView>(R.id.photoView), R.mipmap.icon_circle_default_group_cover
            )
        }
        findViewById<TextView>(R.id.tv_select_photo).setOnClickListener {
            showPhotoDialog()
        }
        // Tapping the photo or the surrounding layout closes the screen without uploading
        // anything.
        findViewById<PhotoView>(R.id.photoView).setOnPhotoTapListener { _, _, _ ->
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_parent).setOnClickListener {
            finish()
        }
    }


    /**
     * 弹出提示框
     */
    private fun showPhotoDialog() {
        val dialog = PhotoChoiceDialog(this)
        dialog.setOnListener(object : PhotoChoiceDialog.Listener {
            override fun takePhoto() {
                // The camera opens only from the granted callback for the CAMERA group; the text
                // is passed along with the request.
                AndPermissionUtil.getInstance().requestPermissions(
                    this@PhotoUploadActivity,
                    "相机权限：用于拍照、录制视频等场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            openCamera()
                        }
                    }, Permission.Group.CAMERA
                )
            }

            override fun openGallery() {
                // Same pattern as takePhoto, but for the STORAGE group, which must be granted
                // before the gallery opens.
                AndPermissionUtil.getInstance().requestPermissions(
                    this@PhotoUploadActivity,
                    "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            gallery()
                        }
                    }, Permission.Group.STORAGE
                )
            }

        })
        dialog.show()
    }

    /**
     * 拍照
     */
    fun openCamera() {
        // Request code 909 is handled in onActivityResult together with the gallery's 188, so both
        // sources share one result path. Compression is enabled, so a result may carry a
        // compressPath or only the original path.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true).minimumCompressSize(100)
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .forResult(909)
    }


    /**
     * 相册
     */
    fun gallery() {
        // maxSelectNum(1) allows a single image, which is why onActivityResult reads only
        // result[0].
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compressQuality(90)
            .compress(true).minimumCompressSize(100)
            .setOutputCameraPath(Environment.getExternalStorageDirectory().path + File.separator + "CustomCamera" + File.separator)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks fall through, leaving the current preview in place and starting no
        // upload.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188, 909 -> {
                    if (null != data) {
                        val result = PictureSelector.obtainMultipleResult(data)
                        if (result != null && result.size > 0) {
                            val localMedia = result[0]
                            if (localMedia != null) {
                                // Prefers the compressed file and falls back to the original path
                                // only when no compressed path exists; if both are empty nothing
                                // happens.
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

    private fun showUpImg(url: String) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("content://")) {
                val uri = Uri.parse(url)
                loadLocalPhoto(CommonUtil.getFilePathFromContentUri(uri, contentResolver))
            } else {
                loadLocalPhoto(url)
            }
        }
    }

    private fun cutLocalPhoto(mCurrentPhotoPath: String?) {
        if (mCurrentPhotoPath != null) {
            if (mCurrentPhotoPath.contains("content://")) {
                val uri = Uri.parse(mCurrentPhotoPath)
                loadLocalPhoto(CommonUtil.getFilePathFromContentUri(uri, contentResolver))
            } else {
                loadLocalPhoto(mCurrentPhotoPath)
            }
        }
    }

    /**
     * Path of the last image handed to loadLocalPhoto; it is assigned even when that path is null.
     */
    var upLoadPath: String? = null

    private fun loadLocalPhoto(avatarPath: String?) {
        upLoadPath = avatarPath
        // The preview is shown at once, before any upload result, so the new image appears whether
        // or not the upload later succeeds.
        GlideManager.loadImageByUrl(
            this,
            avatarPath,
            findViewById<PhotoView>(R.id.photoView)
        )
        if (avatarPath != null) {
            mPresenter.uploadImg(avatarPath)
        }
    }

    /**
     * Called by the presenter after an upload; a null entity triggers no change. For example, with
     * type "1" and a cdnUrl X, modifyGroupAvatar receives the groupId text, X and the stored
     * userId, whose default is empty.
     */
    override fun uploadImg(imgEntity: UploadImgEntity?) {
        if (imgEntity != null) {
            if ("1" == type) {
                mPresenter.modifyGroupAvatar(
                    entity?.groupId.toString(),
                    imgEntity.cdnUrl.toString(),
                    SpUtil.getString("userId", "")
                )
            } else {
                mPresenter.modifyGroupImg(
                    entity?.groupId.toString(),
                    imgEntity.cdnUrl.toString(),
                    SpUtil.getString("userId", "")
                )

            }
        }
    }

    override fun modifySuccess() {
        // The screen finishes first, then event code 3021 is posted on the default EventBus for
        // any registered listeners.
        finish()
        EventBus.getDefault().post(
            MessageEvent(3021)
        )
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: String?, entity: CircleGroupEntity?) {
            val intent = Intent(context, PhotoUploadActivity::class.java)
                .putExtra("type", type)
                .putExtra("data", entity)
            context.startActivity(intent)
        }
    }
}

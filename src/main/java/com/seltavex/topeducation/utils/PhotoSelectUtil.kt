/*
 * Lets the user pick one image from the camera or the gallery through PictureSelector, compressed
 * at quality 90 and, when isCrop is set, cropped to a square. selectPhotoDialog shows a choice
 * dialog and requests camera or storage permission before calling openCamera or gallery. Those two
 * return their result to the Activity's onActivityResult under request codes 909 and 188, where
 * getPhotoPath turns the returned Intent into a file path. The listener form of openCamera hands
 * its result to a callback instead.
 */
package com.seltavex.topeducation.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.dialog.PhotoChoiceDialog

object PhotoSelectUtil {
    fun selectPhotoDialog(
        context: Activity,
        isCrop: Boolean = false
    ) {
        val dialog = PhotoChoiceDialog(context)
        dialog.setOnListener(object : PhotoChoiceDialog.Listener {
            override fun takePhoto() {
                // openCamera runs only from the granted callback, so the camera opens only after
                // the camera permission group is granted.
                AndPermissionUtil.getInstance().requestPermissions(
                    context,
                    "相机权限使用说明：用于拍照场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            openCamera(context, isCrop)
                        }
                    },
                    Permission.Group.CAMERA
                )
            }

            override fun openGallery() {
                AndPermissionUtil.getInstance().requestPermissions(
                    context,
                    "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
                    object : AndPermissionUtil.OnPermissionGranted {
                        override fun onPermissionGranted() {
                            // The gallery likewise opens only after the storage permission group
                            // is granted.
                            gallery(context, isCrop)
                        }
                    },
                    Permission.Group.STORAGE
                )
            }
        })
        dialog.show()
    }

    fun openCamera(
        context: Activity,
        isCrop: Boolean = false
    ) {
        // Request code 909 must match the one getPhotoPath accepts.
        PictureSelector.create(context)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .isEnableCrop(isCrop)
            .withAspectRatio(1, 1)
            .minimumCompressSize(100)
            .forResult(909)
    }

    fun gallery(
        context: Activity,
        isCrop: Boolean = false
    ) {
        // maxSelectNum(1) limits the result to the single image that getPhotoPath reads; 188 must
        // match its check.
        PictureSelector.create(context)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compressQuality(90)
            .compress(true)
            .isEnableCrop(isCrop)
            .withAspectRatio(1, 1)
            .minimumCompressSize(100)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    fun openCamera(
        context: Activity,
        isCrop: Boolean = false,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // Same settings as the openCamera above, but the picked media goes to listener, so no
        // request code or getPhotoPath step is involved.
        PictureSelector.create(context)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .isEnableCrop(isCrop)
            .withAspectRatio(1, 1)
            .minimumCompressSize(100)
            .forResult(listener)
    }

    fun getPhotoPath(
        context: Context,
        requestCode: Int = 0,
        data: Intent?
    ): String {
        var filePath = ""
        // Any other request code, a null Intent or an empty result list leaves the path as an
        // empty string.
        if ((requestCode == 188 || requestCode == 909) && data != null) {
            val list = PictureSelector.obtainMultipleResult(data)
            if (list != null && list.size > 0) {
                val localMedia = list[0]
                    localMedia?.let {
                        // The compressed path takes precedence over the crop path, and the
                        // original path is resolved through CommonUtil only when neither applies.
                        filePath = when {
                            localMedia.isCompressed -> localMedia.compressPath
                            localMedia.isCut -> localMedia.cutPath
                            else -> CommonUtil.getRealFilePath(context, localMedia.path)
                        }
                    }
            }
        }
        return filePath
    }
}

/*
 * Handles the two choices of PhotoChoiceDialog by requesting a permission group through
 * AndPermissionUtil, passing a usage explanation string. Each request carries a callback holding
 * this listener. Through the activity it exposes, the callback opens the camera or the gallery.
 */
package com.seltavex.topeducation.business.communitycircle.article

import com.yanzhenjie.permission.Permission
import com.seltavex.topeducation.dialog.PhotoChoiceDialog
import com.seltavex.topeducation.utils.AndPermissionUtil

internal class PhotoChoiceListener(val activity: PublishArticleActivity) :
    PhotoChoiceDialog.Listener {
    override fun takePhoto() {
        // 申请相机权限
        AndPermissionUtil.getInstance().requestPermissions(
            activity,
            "相机权限使用说明：用于拍照,图片上传场景",
            TakePhotoPermissionGranted(this),
            Permission.Group.CAMERA,
        )
    }

    override fun openGallery() {
        // 申请读写权限
        AndPermissionUtil.getInstance().requestPermissions(
            activity,
            "存储权限使用说明：用于获取本地图片，选择图片上传等场景",
            OpenGalleryPermissionGranted(this),
            Permission.Group.STORAGE
        )
    }
}

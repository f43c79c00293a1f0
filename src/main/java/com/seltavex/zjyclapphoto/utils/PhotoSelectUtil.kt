/*
 * Opens PictureSelector either to take one photo with the camera or to pick images from the
 * gallery, with Glide loading the previews. Results come back to the calling activity under two
 * fixed request codes.
 */
package com.seltavex.zjyclapphoto.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

object PhotoSelectUtil {

    /**
     * The caller's result handler tells camera results from gallery results by these codes.
     */
    const val REQUEST_CODE_CAMERA = 909
    const val REQUEST_CODE_LIST_PICTURE = 188
    fun openCamera(context: Activity) {
        // Compression is on at quality 90, and minimumCompressSize(100) sets the library's size
        // threshold below which images are left uncompressed.
        PictureSelector.create(context)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100)
            .forResult(REQUEST_CODE_CAMERA)
    }


    /**
     * 图库
     * @param context
     * @param maxSelectNum
     */
    fun gallery(context: Activity, maxSelectNum: Int = 1) {
        // maxSelectNum defaults to 1, so the gallery allows a single pick unless the caller asks
        // for more.
        PictureSelector.create(context)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxSelectNum)
            .compressQuality(90)
            .compress(true)
            .minimumCompressSize(100)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(REQUEST_CODE_LIST_PICTURE)
    }
}

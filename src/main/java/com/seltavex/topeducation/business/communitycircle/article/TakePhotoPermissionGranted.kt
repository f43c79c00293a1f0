/*
 * Permission callback that opens the camera of the PublishArticleActivity held by the given
 * PhotoChoiceListener.
 */
package com.seltavex.topeducation.business.communitycircle.article

import com.seltavex.topeducation.utils.AndPermissionUtil

internal class TakePhotoPermissionGranted(private val listener: PhotoChoiceListener) :
    AndPermissionUtil.OnPermissionGranted {

    override fun onPermissionGranted() {
        listener.activity.openCamera()
    }
}

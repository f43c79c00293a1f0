/*
 * Permission callback that opens the gallery of the PublishArticleActivity held by the given
 * PhotoChoiceListener.
 */
package com.seltavex.topeducation.business.communitycircle.article

import com.seltavex.topeducation.utils.AndPermissionUtil

internal class OpenGalleryPermissionGranted(private val listener: PhotoChoiceListener) :
    AndPermissionUtil.OnPermissionGranted {

    override fun onPermissionGranted() {
        listener.activity.gallery()
    }
}

/*
 * Delivers a nullable image upload result and signals a successful publish.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CirclePkPublishView : BaseView {
    fun uploadImg(entity: UploadImgEntity?)
    fun publishSuccess()
}

/*
 * Delivers an image upload result, possibly null, and signals a successful modification.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CirclePhotoUploadView : BaseView {
    fun uploadImg(entity: UploadImgEntity?)
    fun modifySuccess()
}

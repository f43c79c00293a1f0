/*
 * Extends BaseView with a nullable image-upload method that also carries a nullable position, plus
 * two methods that take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface HavMatPublishView : BaseView {

    fun uploadImg(entity: UploadImgEntity?, pos: Int?)
    fun insertSuccess()
    fun publishFail()
}

/*
 * Extends BaseView with the same three method signatures as HavMatPublishView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface QAPublishView : BaseView {

    fun uploadImg(entity: UploadImgEntity?, pos: Int?)
    fun insertSuccess()
    fun publishFail()
}

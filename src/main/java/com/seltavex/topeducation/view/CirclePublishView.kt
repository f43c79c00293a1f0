/*
 * Upload results are non-null here, unlike the nullable ones in CircleView and CircleCreateView.
 * publishFail reports a failed publish.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CirclePublishView : BaseView {
    fun uploadImg(entity: UploadImgEntity)
    fun uploadImg(entity: UploadImgEntity, pos: Int?)

    fun insertSuccess()

    fun publishFail()
}

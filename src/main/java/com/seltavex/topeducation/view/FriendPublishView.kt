/*
 * Extends BaseView with two uploadImg overloads and two methods that take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface FriendPublishView : BaseView {
    fun uploadImg(entity: UploadImgEntity)
    /**
     * This overload takes a nullable entity and a nullable position, while the other requires a
     * non-null entity, so implementers must provide both.
     */
    fun uploadImg(entity: UploadImgEntity?, pos: Int?)
    fun insertSuccess()
    fun publishFail()
}

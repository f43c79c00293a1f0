/*
 * Publish screen callbacks: one per uploaded image, carrying its index, then success or failure of
 * publishing.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface ClubPublishView:BaseView {
    fun uploadImg(data : UploadImgEntity?,pos : Int? = 0)
    fun publishSuccess()
    fun publishFail()
}

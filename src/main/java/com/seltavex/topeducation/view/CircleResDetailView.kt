/*
 * Receives a circle resource's info, comments, replies and upload results, all nullable, and
 * signals successful commenting and replying.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CircleResDetailView : BaseView {
    /**
     * This callback takes a nullable ResInfoEntity, not the non-null CircleArticleEntity taken by
     * the same name in CircleArticleDetailView.
     */
    fun getArticleInfo(entity: ResInfoEntity?)
    fun getComments(list: List<CircleCommentEntity>?)
    fun getReplies(list: List<CircleCommentEntity>?)
    fun commentSuccess()
    fun replySuccess()
    fun uploadImg(t: UploadImgEntity?)
}

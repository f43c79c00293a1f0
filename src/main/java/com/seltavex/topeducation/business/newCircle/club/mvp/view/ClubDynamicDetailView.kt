/*
 * Callbacks a presenter uses to push one circle dynamic's details and its comment list to the
 * screen, and to report the outcome of commenting, deleting and the other actions; both data
 * callbacks accept null.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface ClubDynamicDetailView:BaseView {
    /**
     * 加载数据
     */
    fun dynamicInfo(detailEntity: CircleDynamicEntity?)

    /**
     * 有评论列表
     */
    fun hasMatComments(circleCommentEntities: List<CircleCommentEntity>?)
    /**
     * 评论成功
     */
    fun commentSuccess()

    fun sheiedSuccess()

    fun delSuccess()

    fun delCommentSuccess()
}

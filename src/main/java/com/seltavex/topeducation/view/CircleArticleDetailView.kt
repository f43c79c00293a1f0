/*
 * Callbacks for a circle article's info, comments and replies, its success signals, and order
 * submission and payment.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface CircleArticleDetailView : BaseView {
    /**
     * The entity is non-null here, unlike getArticleInfo in CircleResDetailView.
     */
    fun getArticleInfo(entity: CircleArticleEntity)
    fun getArticleComments(list: List<CircleCommentEntity>?)
    fun getReplies(list: List<CircleCommentEntity>?)
    fun commentSuccess()
    fun replySuccess()
    fun delCircleResSuccess()
    fun submitOrder(entity: OrderPayEntity)
    /**
     * Receives the order info as a non-null String.
     */
    fun doPay(orderInfo: String)
}

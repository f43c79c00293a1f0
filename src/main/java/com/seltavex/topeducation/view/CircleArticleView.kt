/*
 * Receives circle article lists, package resource lists, comments, replies and a video resource
 * bean, all nullable. It also receives success signals for commenting and replying.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface CircleArticleView : BaseView {
    fun getArticleLists(list: List<CircleArticleEntity>?)
    fun getPackResList(list: List<ResInfosBean>?)
    /**
     * CircleCommentEntity here is the communitycircle.comment type, not the chat.circle.bean type
     * that CircleRequestView uses.
     */
    fun getArticleComments(list: List<CircleCommentEntity>?)
    fun getReplies(list: List<CircleCommentEntity>?)
    fun commentSuccess()
    fun replySuccess()
    fun getResList(entity: CircleVideoBean?)
}

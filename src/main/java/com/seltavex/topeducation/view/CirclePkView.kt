/*
 * Receives a pk entry's details, comments and replies, all nullable, and signals successful
 * commenting and replying.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface CirclePkView : BaseView {
    fun getComments(list: List<CircleCommentEntity>?)
    fun getReplies(list: List<CircleCommentEntity>?)
    fun commentSuccess()
    fun replySuccess()
    fun getDetailInfo(t: CirclePkBean?)
}

/*
 * Extends BaseView with two nullable data methods, one method taking a non-null HasRealUser, and
 * four success methods that take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface QAAnswerDetailView : BaseView {
    fun quickAnswerInfo(entity: QAEntity?)
    fun hasRealUser(realUser: HasRealUser)
    /**
     * Comments here use the same CircleCommentEntity type as in HavMatDetailView.
     */
    fun qaAnswerComments(list: List<CircleCommentEntity>?)
    fun commentSuccess()
    fun delCommentSuccess()
    fun delSuccess()
    fun sheiedSuccess()
}

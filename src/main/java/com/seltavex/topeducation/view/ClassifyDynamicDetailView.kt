/*
 * Receives a classified dynamic's info, its episode list, comments and replies, each nullable. It
 * also receives signals for commenting, several deletions and sheiedSuccess.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface ClassifyDynamicDetailView : BaseView {
    fun dyInfo(entity: CircleClassifyEntity?)
    fun queryEpisode(list: List<CircleClassifyEntity>?)
    fun hasMatComments(list: List<CircleCommentEntity>?)
    fun categoryCommentReplies(list: List<CircleCommentEntity>?)
    fun commentSuccess()
    fun delSuccess()
    fun sheiedSuccess()
    fun delCommentSuccess()
    fun delReplySuccess()
}

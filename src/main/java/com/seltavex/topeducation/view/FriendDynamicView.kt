/*
 * Extends BaseView with five methods that receive nullable lists and four success methods that
 * take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity

interface FriendDynamicView : BaseView {
    /**
     * getFriendCircle, getUserDynamic and getCommunityDynamicList all take the same
     * List<FriendDynamicEntity>? type, so an implementer can route them to shared handling.
     */
    fun getFriendCircle(list: List<FriendDynamicEntity>?)
    fun commentSuccess()
    fun delDynamicSuccess()
    fun delCommentSuccess()
    fun delCommentAnswerSuccess()
    fun getUserDynamic(list: List<FriendDynamicEntity>?)
    fun getCommunityDynamicList(list: List<FriendDynamicEntity>?)
    /**
     * Comments here use CircleCommentEntity, not the FriendCommentEntity used by
     * FriendDynamicDetailView.
     */
    fun getFriendCircleCommentsList(list: List<CircleCommentEntity>?)
    fun getReplies(list: List<CircleCommentEntity>?)
}

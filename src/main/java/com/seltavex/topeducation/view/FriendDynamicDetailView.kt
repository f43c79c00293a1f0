/*
 * Extends BaseView with one method taking a nullable comment list and one taking a nullable
 * FriendDynamicEntity. The other five methods take no arguments, so they report only that
 * something finished.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friendcircle.bean.FriendCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity

interface FriendDynamicDetailView : BaseView {
    fun getFriendCircleCommentsList(list: List<FriendCommentEntity>?)
    fun getDynamicInfo(entity: FriendDynamicEntity?)
    fun commentSuccess()
    fun clickGoodsSuccess()
    fun delDynamicSuccess()
    fun delCommentSuccess()
    fun delCommentAnswerSuccess()
}

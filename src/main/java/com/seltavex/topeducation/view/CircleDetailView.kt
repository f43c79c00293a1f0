/*
 * Callbacks for one circle dynamic: its info, its comments and a group id, plus data-free signals
 * for commenting, joining, join requests, deletions, a comment good click and a missing dynamic.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity

interface CircleDetailView : BaseView {
    fun getCircleDynamicInfo(entity: CircleDynamicEntity?)
    fun commentSuccess()
    fun joinSuccess()
    fun reqJoinGroup()
    fun getSinglePCID(groupId: String?)
    fun groupDynamicComments(list: List<RosterCommentEntity>?)
    fun delComment()
    fun delGroupDynamic()
    fun clickCommentGoodSuccess()
    fun dynamicNotExist()
}

/*
 * Callbacks for circle lists. Groups, comments, replies, hot dynamics, categories and a
 * MineCircleBean arrive as nullable data. Signals such as joinSuccess, delComment and
 * topGroupDynamic carry no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity

interface CircleListView : BaseView {
    fun getGroupList(list: List<CircleGroupEntity>?)
    /**
     * Both getGroupList overloads must be implemented; this one adds a nullable joinType, matching
     * the signature in CircleHomeView.
     */
    fun getGroupList(list: List<CircleGroupEntity>?, joinType: String?)
    /**
     * Comments here use CircleCommentEntity, whereas CircleDetailView uses RosterCommentEntity for
     * the same callback name.
     */
    fun groupDynamicComments(list: List<CircleCommentEntity>?)
    fun getReplies(list: List<CircleCommentEntity>?)
    fun getCircleHotDynamics(list: List<CircleDynamicEntity>?)
    fun getSinglePCID(groupId: String?)
    fun delComment()
    fun delGroupDynamic()
    fun circleCategories(list: List<CircleCategoryEntity>?)
    fun commentSuccess()
    fun joinSuccess()
    fun reqJoinGroup()
    fun getMyCircleList(bean: MineCircleBean?)
    fun dynamicUpHot()
    fun topGroupDynamic()
    fun choiceGroupDynamic()

}

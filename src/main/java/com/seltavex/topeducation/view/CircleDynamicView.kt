/*
 * Callbacks for one circle group: group info, its dynamics, comments, member list and upload
 * results arrive nullable. Signals with no data report joining, commenting, chat launch, join
 * requests, leaving and a missing circle.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CircleDynamicView : BaseView {
    fun getGroupInfo(entity: CircleGroupEntity?)
    fun get_group_dynamic(list: List<CircleDynamicEntity>?)
    fun joinSuccess()
    fun uploadImg(entity: UploadImgEntity?)
    fun commentSuccess()
    /**
     * Comments arrive here as RosterCommentEntity, as in CircleDetailView, whereas CircleListView
     * uses CircleCommentEntity for the same callback name.
     */
    fun groupDynamicComments(list: List<RosterCommentEntity>?)
    fun launchCircleChat()
    fun getGroupPeopleList(list: List<PeopleEntity>?)

    fun reqJoinGroup()
    fun dropOutGroup()
    fun circleNotExist()

}

package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.chat.RobotEntity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CircleView : BaseView {
    fun get_robot_list(list: List<RobotEntity>?)
    /**
     * The result arrives as a raw String, which implementers must interpret themselves.
     */
    fun get_estimate_join_group(data: String?)
    fun getGroupList(list: List<CircleGroupEntity>?)
    /**
     * Overrides must match the snake-case names in this interface exactly.
     */
    fun get_group_dynamic(list: List<CircleDynamicEntity>)
    fun uploadImg(entity: UploadImgEntity?)
    fun uploadImg(entity: UploadImgEntity?, pos: Int?)

    fun insertSuccess()

    /**
     * This takes a RosterCommentEntity list, which erases to the same List as CircleListView's
     * version, so one class cannot implement both.
     */
    fun groupDynamicComments(list: List<RosterCommentEntity>?)
    fun getGroupInfo(entity: CircleGroupEntity?)
    fun commentSuccess()
    fun joinSuccess()
    fun reqJoinGroup()
    fun circleCategories(list: List<CircleCategoryEntity>?)

    /**
     * This takes no group id, unlike CircleCreateView.createMyGroup.
     */
    fun create_my_group()

}

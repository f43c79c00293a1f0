/*
 * Extends BaseView with five methods taking nullable arguments and four methods that take no
 * arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface RosterUserView : BaseView {
    fun getRosterUser(entity: RosterEntity?)
    fun getRosterUserDynamics(dynamicList: List<CircleDynamicEntity>?)
    /**
     * modifyRoseImg, delComment and delGroupDynamic take no arguments, so implementers learn
     * nothing from them about what changed.
     */
    fun modifyRoseImg()
    fun uploadImg(entity: UploadImgEntity?)
    fun getSinglePCID(groupId: String?)
    /**
     * Comments here use RosterCommentEntity, a different type from the CircleCommentEntity used in
     * other views.
     */
    fun groupDynamicComments(list: List<RosterCommentEntity>?)
    fun commentSuccess()
    fun delComment()
    fun delGroupDynamic()
}

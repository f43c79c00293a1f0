/*
 * Callbacks for managing a circle group: group info, the member list and upload results arrive
 * nullable. Modify, disband and admin-change outcomes arrive as signals that carry no data.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CircleManagerView : BaseView {
    fun getGroupInfo(entity: CircleGroupEntity?)
    fun uploadImg(entity: UploadImgEntity?)
    fun modifySuccess()
    fun disbandGroupSuccess()
    fun getGroupPeopleList(list: List<PeopleEntity>?)
    fun modifyAdminSuccess()
}

/*
 * Delivers circle find entries and a group list, both nullable, and signals a successful join.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity

interface CircleFindView : BaseView {
    fun getCircleFinds(list: List<CircleFindEntity>?)
    fun getGroupList(list: List<CircleGroupEntity>?)
    fun joinSuccess()

}

/*
 * Delivers a nullable group list and signals both a successful join and a join request.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity

interface CircleSearchView : BaseView {
    fun getGroupList(list: List<CircleGroupEntity>?)
    fun joinSuccess()
    fun reqJoinGroup()


}

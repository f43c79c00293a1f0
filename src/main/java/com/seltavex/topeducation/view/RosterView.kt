/*
 * Extends BaseView with two methods, each taking a nullable list. getGradeList has the same
 * signature as in PublishView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean

interface RosterView : BaseView {
    fun getGradeList(list: List<StageBean>?)
    fun getCreateGroupList(list: List<CircleGroupEntity>?)
}

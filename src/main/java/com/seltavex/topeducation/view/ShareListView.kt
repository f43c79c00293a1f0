/*
 * Extends BaseView with a method taking a nullable CircleGroupEntity list and two methods that
 * take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity

interface ShareListView : BaseView {
    fun getGroupList(list: List<CircleGroupEntity>?)
    fun shareDynamicSuccess()
    fun launchCircleChat()
}

/*
 * Delivers interest labels and, through joinByTags, a nullable list of circle groups rather than a
 * plain success signal.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleInterestLabel

interface CircleInterestTagView : BaseView {
    fun getInterestTags(list: List<CircleInterestLabel>?)
    fun joinByTags(list: List<CircleGroupEntity>?)
}

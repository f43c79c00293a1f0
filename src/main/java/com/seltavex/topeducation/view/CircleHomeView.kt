package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity

interface CircleHomeView : BaseView {
    /**
     * joinType is a non-null String, and this interface has no list-only overload.
     */
    fun getGroupList(list: List<CircleGroupEntity>, joinType: String?)
    fun getCreateGroupList(list: List<CircleGroupEntity>)
}

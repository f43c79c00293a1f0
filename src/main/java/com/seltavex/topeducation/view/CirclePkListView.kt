/*
 * Delivers a nullable list of CirclePkBean entries to the implementer.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean

interface CirclePkListView : BaseView {
    fun pkLists(list: List<CirclePkBean>?)
}

/*
 * Extends BaseView with one method receiving a nullable list of CircleSearchEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleSearchEntity

interface ResSearchView : BaseView {
    fun resSearch(list: List<CircleSearchEntity>?)
}

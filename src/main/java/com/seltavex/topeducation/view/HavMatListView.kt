package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.HavMatEntity

interface HavMatListView : BaseView {
    /**
     * This is the only callback here, and both the list and its elements are declared non-null.
     */
    fun havMatList(list: List<HavMatEntity>)
}

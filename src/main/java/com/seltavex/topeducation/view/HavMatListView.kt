package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.HavMatEntity

interface HavMatListView : BaseView {
    /**
     * This is the only callback here; the list may be null.
     */
    fun havMatList(list: List<HavMatEntity>?)
}

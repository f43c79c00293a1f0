/*
 * Extends BaseView with one method.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.FuncTabEntity

interface TabFuncView : BaseView {
    /**
     * funcId defaults to 0, so callers may omit it, and overriding implementations inherit that
     * default.
     */
    fun getTabsList(list: MutableList<FuncTabEntity>?, funcId: Int = 0)
}

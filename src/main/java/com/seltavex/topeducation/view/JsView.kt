/*
 * Extends BaseView with a single method, cancelSuccess, which takes no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView

interface JsView : BaseView {
    fun cancelSuccess()
}

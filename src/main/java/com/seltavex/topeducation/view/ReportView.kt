/*
 * Extends BaseView with a single method, reportSuccess, which takes no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView

interface ReportView : BaseView {
    fun reportSuccess()
}

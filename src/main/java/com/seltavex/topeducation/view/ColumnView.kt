/*
 * Only signals customColumn; ColumnListView declares the same callback.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView

interface ColumnView : BaseView {
    fun customColumn()
}

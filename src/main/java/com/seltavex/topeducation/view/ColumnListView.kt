/*
 * Delivers label lists and more-column lists as nullable ColumnLabel lists, and signals
 * customColumn, a callback it shares with ColumnView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.article.bean.ColumnLabel

interface ColumnListView : BaseView {
    fun getLabList(list: List<ColumnLabel>?)
    fun customColumn()
    fun getMoreColumn(list: List<ColumnLabel>?)
}

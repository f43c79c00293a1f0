/*
 * Extends BaseView with two methods taking nullable read-only lists, whereas SearchTabView and
 * TabFuncView take a MutableList for getTabsList.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.ChartDataEntity
import com.seltavex.topeducation.business.FuncTabEntity

interface StatisticsDataView : BaseView {
    fun getTabsList(list: List<FuncTabEntity>?)
    fun getDataCharts(list: List<ChartDataEntity>?)
}

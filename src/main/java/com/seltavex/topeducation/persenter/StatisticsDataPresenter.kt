/*
 * Loads the function tabs and the chart data for a StatisticsDataView. Both requests run on an IO
 * thread and report back on the main thread, but only when the view is attached. funcTabs reports
 * failure to the view through showError, while a failed getDataCharts leads to no view call.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ChartDataEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.ParamDataChart
import com.seltavex.topeducation.business.ParamFuncId
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.StatisticsDataView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StatisticsDataPresenter : BasePresenter<StatisticsDataView>() {
    fun funcTabs(funcId: Int = 0) {
        val id = ParamFuncId()
        id.funcId = funcId
        HttpUtil.getInstance().apiService.funcTabs(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FuncTabEntity>?>() {
                override fun onNextImpl(t: List<FuncTabEntity>?) {
                    // The result, null included, goes to getTabsList without any cast.
                    if (isViewAttached) {
                        view!!.getTabsList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view!!.showError()
                    }
                }
            })
    }

    /**
     * Requests the chart data for one tab and user; both ids may be null and are sent as given.
     */
    fun getDataCharts(tabId: String?, uid: String?) {
        val chart = ParamDataChart()
        chart.tabId = tabId
        chart.uid = uid
        HttpUtil.getInstance().apiService.getDataCharts(chart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<ChartDataEntity?>?>() {
                override fun onNextImpl(t: List<ChartDataEntity?>?) {
                    if (isViewAttached) {
                        // Generic casts are erased on the JVM, so this cast checks nothing, and
                        // any null entries in the list reach getDataCharts unchanged.
                        view!!.getDataCharts(t as List<ChartDataEntity>?)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                    }
                }
            })
    }
}

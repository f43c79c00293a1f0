/*
 * Sends a shield-or-report request to one of two server endpoints and tells the attached
 * ReportView when it succeeds. Both methods build the same ParamShieldOrReport from their
 * arguments and differ only in the API call they make. The request runs on an IO thread and the
 * result is handled on the main thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.ReportView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportPresenter : BasePresenter<ReportView>() {

    /**
     * Every argument except uid has a default, so a caller may pass just uid plus named values.
     * The defaults are an empty bizId and reason, and zero for both bizType and reportType.
     */
    fun shieldOrReport(bizId: String = "", uid: String, bizType: Int = 0, reason: String = "", reportType: Int = 0) {

        var data = ParamShieldOrReport()
        data.bizId = bizId
        data.uid = uid
        // opType is fixed at 1 for every request from this method, and grabShieldOrReport sets the
        // same value.
        data.opType = 1
        data.bizType = bizType
        data.reason = reason
        data.reportType = reportType

        HttpUtil.getInstance().apiService.optShieldOrReport(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {

                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            view.reportSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * Sends the same request as shieldOrReport, but to the grabShieldOrReport endpoint instead;
     * success is reported through the same reportSuccess callback.
     */
    fun grabShieldOrReport(bizId: String = "", uid: String, bizType: Int = 0, reason: String = "", reportType: Int = 0) {

        var data = ParamShieldOrReport()
        data.bizId = bizId
        data.uid = uid
        data.opType = 1
        data.bizType = bizType
        data.reason = reason
        data.reportType = reportType

        HttpUtil.getInstance().apiService.grabShieldOrReport(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {

                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            view.reportSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
}

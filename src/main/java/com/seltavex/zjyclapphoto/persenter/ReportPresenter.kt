/*
 * Sends exam reports and fetches the list of report entries for a ReportView. Each method fills a
 * request object, runs the API call on the IO scheduler, routes the reply through bindLifecycle on
 * the Android main thread, and passes results on only while the view is still attached.
 */
package com.seltavex.zjyclapphoto.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ParamReport
import com.seltavex.zjyclapphoto.business.ParamReportList
import com.seltavex.zjyclapphoto.entity.ReportEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.ReportView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportPresenter : BasePresenter<ReportView>() {

    /**
     * Reports an exam with the given reason and report type. The type field is always set to 1;
     * the other fields pass through unchanged, nulls included.
     */
    fun shieldingExam(uid: String?, examId: String?, reason: String?, reportType: String?) {
        val report = ParamReport()
        report.uid = uid
        report.examId = examId
        report.reason = reason
        report.reportType = reportType
        report.type = 1
        HttpUtil.getInstance().apiService.shieldingExam(report)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(bean: String?) {
                    // The reply can arrive after the screen has gone, so the view is only called
                    // while it is still attached.
                    if (isViewAttached) {
                        view.reportSuccess()
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    // The base failure handling runs first, and the toast then shows the server
                    // message only when one was sent.
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Requests the report list with a fixed code of "1" and hands the result, which may be null,
     * straight to the view.
     */
    fun getBaseByReportList() {
        val param = ParamReportList()
        param.code = "1"
        HttpUtil.getInstance().apiService.getBaseByReportList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ReportEntity>>() {
                override fun onNextImpl(list: List<ReportEntity>?) {
                    if (isViewAttached) {
                        view.getBaseByReportList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}

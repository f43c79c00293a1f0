/*
 * Builds request parameters for two exam endpoints, sends them through the shared API service and
 * passes each decoded result to the attached AnalyzeScoreView. Both methods use the same chain:
 * fill a param object with apply, run the call on the RxJava IO scheduler, switch to the Android
 * main thread, pass it through bindLifecycle() from BasePresenter, then subscribe with a
 * BaseRxObserver. The view is touched only while isViewAttached is true, because a response can
 * arrive after the view has detached.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ExamAnalyzeBean
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ParamAnalyzeScore
import com.seltavex.zjyclapphoto.business.ParamExamClick
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.AnalyzeScoreView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AnalyzeScorePresenter : BasePresenter<AnalyzeScoreView>() {


    //    获取试卷分析
    fun getExamAnalyzeInfo(uid: String, gradeId: String, subjectId: String) {
        // The analysis is scoped by the user, grade and subject ids, and all three are sent as
        // given.
        val score = ParamAnalyzeScore().apply {
            this.uid = uid
            this.gradeId = gradeId
            this.subjectId = subjectId
        }
        HttpUtil.getInstance().apiService
            .getExamAnalyzeInfo(score)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<ExamAnalyzeBean>() {
                // Because of the observeOn above, this runs on the main thread, so examAnalyze is
                // called there.
                override fun onNextImpl(bean: ExamAnalyzeBean) {
                    if (isViewAttached) {
                        view.examAnalyze(bean)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    //    获取试卷详情
    fun getExamDetail(uid: String, examId: String) {
        val click = ParamExamClick().apply {
            this.uid = uid
            this.examId = examId
        }
        HttpUtil.getInstance().apiService
            .getExamDetail(click)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<ExamEntity>() {
                override fun onNextImpl(bean: ExamEntity) {
                    if (isViewAttached) {
                        view.getExamDetail(bean)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }
}

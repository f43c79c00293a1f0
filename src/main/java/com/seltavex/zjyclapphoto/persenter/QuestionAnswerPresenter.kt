/*
 * Loads the question-and-answer list one page at a time for a QuestionAnswerView. Each call asks
 * the server for one page of 10 items for the given uid. The request runs on the RxJava IO
 * scheduler, and results arrive on the Android main thread, bound through as(bindLifecycle()).
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ParamPageEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.QuestionAnswerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述：问答
 */
class QuestionAnswerPresenter : BasePresenter<QuestionAnswerView>() {

    /**
     * 分页获取问答列表
     */
    fun getQaExamPage(uid: String, page: Int) {
        val pageEntity = ParamPageEntity()
        pageEntity.pageNum = page
        pageEntity.pageSize = 10
        pageEntity.uid = uid
        HttpUtil.getInstance().apiService.getQaExamPage(pageEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ExamEntity>>() {
                override fun onNextImpl(list: List<ExamEntity>) {

                    if (isViewAttached) {
                        //更新UI等操作
                        view.getQaExamPage(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}

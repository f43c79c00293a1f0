/*
 * Drives an exam detail screen: liking, commenting on, deleting and blocking an exam, and loading
 * its comments and details. Each method builds a param object with apply, calls the shared API
 * service on the IO scheduler, and observes on the Android main thread through bindLifecycle().
 * Each BaseRxObserver forwards results to ExamDetailView only while isViewAttached holds. The
 * calls share no presenter state and do not depend on one another, so callers may issue them in
 * any order and as often as they need. getExamDetail also overrides onDataFail to handle a missing
 * exam.
 */
package com.seltavex.zjyclapphoto.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ExamCommentEntity
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ParamExamClick
import com.seltavex.zjyclapphoto.business.ParamExamComment
import com.seltavex.zjyclapphoto.business.ParamExamCommentList
import com.seltavex.zjyclapphoto.business.ParamReport
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.ExamDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExamDetailPresenter : BasePresenter<ExamDetailView>() {

    //点赞试卷
    fun goodsExam(uid: String, examId: String, actionType: Int = 0) {
        val click = ParamExamClick().apply {
            this.actionType = actionType
            this.examId = examId
            this.uid = uid
        }
        HttpUtil.getInstance().apiService
            .goodsExam(click)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(result: String) {
                    if (isViewAttached) {

                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    //    评论试卷
    fun doExamComment(uid: String, examId: String, content: String) {
        val comment = ParamExamComment().apply {
            this.examId = examId
            this.content = content
            this.uid = uid
        }
        HttpUtil.getInstance().apiService
            .doExamComment(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(result: String) {
                    if (isViewAttached) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * This reuses ParamExamComment but fills cid instead of content, so one param type serves both
     * adding and removing a comment.
     */
    fun delExamComment(uid: String, examId: String, cid: String) {
        val comment = ParamExamComment().apply {
            this.examId = examId
            this.cid = cid
            this.uid = uid
        }
        HttpUtil.getInstance().apiService
            .delExamComment(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(result: String) {
                    if (isViewAttached) {
                        view.delCommentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * page defaults to 1 and pageSize is fixed at 10 for every request. bufferTime has no default
     * and is passed through unchanged, so the caller must supply it on each page.
     */
    fun getCommentList(examId: String, page: Int = 1, bufferTime: String, uid: String) {
        val list = ParamExamCommentList().apply {
            this.examId = examId
            this.bufferTime = bufferTime
            this.pageNum = page
            this.pageSize = 10
            this.uid = uid
        }
        HttpUtil.getInstance().apiService
            .getCommentList(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ExamCommentEntity>>() {
                override fun onNextImpl(list: List<ExamCommentEntity>) {
                    if (isViewAttached) {
                        // The list is passed as received, without copying it into a mutable list
                        // as some other presenters do.
                        view.getCommentList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })

    }

    /**
     * A successful delete is reported only through delExamSuccess(), and the server's string
     * result is dropped.
     */
    fun delExam(uid: String, examId: String) {
        val click = ParamExamClick().apply {
            this.uid = uid
            this.examId = examId
        }
        HttpUtil.getInstance().apiService
            .delExam(click)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(result: String) {
                    if (isViewAttached) {
                        view.delExamSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Unlike the copy in AnalyzeScorePresenter, this version also handles business failures
     * reported through onDataFail.
     */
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
                override fun onDataFail(code: Int, msg: String) {
                    // The base handling runs first for every failure code, and the lines below
                    // only add behaviour for one code.
                    super.onDataFail(code, msg)
                    if (isViewAttached) {
//                        18找不到目标
                        if (code == 18) {
                            // For code 18 the user first sees a short toast saying the exam no
                            // longer exists, then examNotExistence() lets the view react. Any
                            // other code gets only the base handling.
                            ToastUtils.showShort("该试卷已不存在")
                            view.examNotExistence()
                        }
                    }
                }

                override fun onNextImpl(bean: ExamEntity) {
                    if (isViewAttached) {
                        view.getExamDetail(bean)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    fun shieldingExam(uid: String, examId: String) {
        val report = ParamReport().apply {
            this.uid = uid
            this.examId = examId
            // type is fixed at 2 for this request. uid and examId are the only inputs the caller
            // controls.
            this.type = 2
        }
        HttpUtil.getInstance().apiService
            .shieldingExam(report)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(result: String) {
                    if (isViewAttached) {
                        // Success shows only a short toast saying the block succeeded. No view
                        // method is called, so a screen that must update afterwards has to do so
                        // on its own.
                        ToastUtils.showShort("屏蔽成功")
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }
}

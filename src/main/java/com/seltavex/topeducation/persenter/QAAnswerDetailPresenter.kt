/*
 * Each public method builds a request object from its arguments and sends it through
 * HttpUtil.getInstance().apiService. The call runs on the RxJava IO scheduler, and its result is
 * handed to a QAAnswerDetailView on the Android main thread. The quick-answer and category
 * variants share view callbacks: quickAnswerInfo, answerInfo and categoryAnswerInfo all end in
 * view.quickAnswerInfo, both comment lists end in view.qaAnswerComments, and both comment
 * deletions end in delCommentSuccess. The presenter keeps no fields of its own, and each call
 * subscribes independently, so responses to several calls made together can arrive in any order.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.ParamCommentReplyEntity
import com.seltavex.topeducation.business.ParamPageEntity
import com.seltavex.topeducation.business.ParamQAEntity
import com.seltavex.topeducation.business.ParamResDel
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.QAAnswerDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QAAnswerDetailPresenter : BasePresenter<QAAnswerDetailView>() {

    /***
     * 问答详情
     */
    fun quickAnswerInfo(quickId: String?, uid: String?) {
        // The request is keyed by quickId and uid only; answerId is not assigned here, unlike the
        // answer-based lookups below.
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.quickId = quickId
        // subscribeOn puts the network call on the IO thread pool, and observeOn delivers the
        // callbacks on the main thread, which is why the view can be touched directly inside them;
        // every method in this presenter uses the same pair.
        HttpUtil.getInstance().apiService.quickAnswerInfo(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<QAEntity>() {
                override fun onNextImpl(t: QAEntity) {
                    // The QAEntity goes to the view only while isViewAttached is true; otherwise
                    // the response is dropped without effect.
                    if (isViewAttached)
                        view.quickAnswerInfo(t)
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /***
     * 闪电问答详情点赞
     */
    fun likeAnswer(answerId: String?, uid: String?, actionType: Int = 0) {
        // actionType defaults to 0 and is sent exactly as given, so any other value must come from
        // the caller.
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.answerId = answerId
        entity.actionType = actionType
        HttpUtil.getInstance().apiService.likeAnswer(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached)
                        false
                }

                override fun onErrorImpl(errorMessage: String) {
                }


            })
    }

    /***
     * 分类问答评论
     */
    fun categoryDoComment(answerId: String?, uid: String?, content: String = "") {
        // Same request shape as qikDoComment (answerId, uid, content) but sent to the
        // categoryDoComment endpoint.
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.answerId = answerId
        entity.content = content
        HttpUtil.getInstance().apiService.categoryDoComment(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    // The response string t is not read; a successful reply only triggers
                    // commentSuccess, so the view must refresh its comments by other calls.
                    if (isViewAttached) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {
                }


            })
    }

    /***
     * 闪电问答评论
     */
    fun qikDoComment(answerId: String?, uid: String?, content: String = "") {
        // Builds the same three-field ParamQAEntity as categoryDoComment; only the endpoint
        // differs.
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.answerId = answerId
        entity.content = content
        HttpUtil.getInstance().apiService.qikDoComment(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {
                }


            })
    }

    /***
     * 用户问答详情
     */
    fun answerInfo(answerId: String?, uid: String?) {
        // Looked up by answerId rather than quickId, yet the result goes to the same
        // view.quickAnswerInfo, so the view renders both kinds of detail with one method.
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.answerId = answerId
        HttpUtil.getInstance().apiService.answerInfo(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<QAEntity>() {
                override fun onNextImpl(t: QAEntity) {
                    if (isViewAttached)
                        view.quickAnswerInfo(t)
                }

                // super.onDataFail runs first so the base class's own handling is kept, then a
                // toast and a possible empty state are added on top.
                override fun onDataFail(error: Int, msg: String?) {
                    super.onDataFail(error, msg)
                    // A null msg skips both the toast and the 141 check, so a failure with code
                    // 141 but no message does not switch the view to empty.
                    if (isViewAttached && msg != null) {
                        ToastUtils.showShort(msg)
                        // Only code 141 calls showEmpty; any other code ends after the toast and
                        // leaves the view as it was.
                        if (error == 141) view.showEmpty()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /**
     * havMatId is sent as answerId, and pageSize is fixed at 10; for example page = 3 asks for
     * pageNum 3 with 10 items per page. bufferTime is passed through unchanged.
     */
    fun qaAnswerComments(page: Int = 1, havMatId: String? = "", uid: String?, bufferTime: String? = "") {
        val param = ParamPageEntity()
        param.answerId = havMatId
        param.uid = uid
        param.pageSize = 10
        param.pageNum = page
        param.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.qaAnswerComments(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                // The list is forwarded as received, with no size or end-of-data check, so an
                // empty page reaches the view like any other.
                override fun onNextImpl(t: List<CircleCommentEntity>) {
                    if (isViewAttached)
                        view.qaAnswerComments(t)
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })

    }

    /***
     * 删除问答
     */
    fun deleteAnswer(answerId: String?, uid: String?) {
        // Sends answerId and uid to deleteAnswer; success calls view.delSuccess, the same callback
        // delCircleResource uses.
        val param = ParamQAEntity()
        param.uid = uid
        param.answerId = answerId
        HttpUtil.getInstance().apiService.deleteAnswer(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached)
                        view.delSuccess()
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /**
     * havMatId becomes bizId, while opType and bizType are fixed at 0 and 2, so callers of this
     * method cannot change them.
     */
    fun shieldOrReport(havMatId: String? = "", uid: String?) {
        val param = ParamShieldOrReport()
        param.bizId = havMatId
        param.uid = uid
        param.opType = 0
        param.bizType = 2
        HttpUtil.getInstance().apiService.shieldOrReport(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached)
                        // Success is reported through sheiedSuccess without reading the response
                        // string.
                        view.sheiedSuccess()
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /**
     * Builds exactly the same ParamShieldOrReport as shieldOrReport and only calls a different
     * endpoint; both end in sheiedSuccess, so the view cannot tell which call succeeded.
     */
    fun grabShieldOrReport(havMatId: String? = "", uid: String?) {
        val param = ParamShieldOrReport()
        param.bizId = havMatId
        param.uid = uid
        param.opType = 0
        param.bizType = 2
        HttpUtil.getInstance().apiService.grabShieldOrReport(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached)
                        view.sheiedSuccess()
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /**
     * Uses the same paging as qaAnswerComments (fixed pageSize 10, havMatId sent as answerId)
     * against the category endpoint, and fills the same view.qaAnswerComments.
     */
    fun categoryAnswerComments(page: Int = 1, havMatId: String? = "", uid: String?, bufferTime: String? = "") {
        val param = ParamPageEntity()
        param.answerId = havMatId
        param.uid = uid
        param.pageSize = 10
        param.pageNum = page
        param.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.categoryAnswerComments(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>) {
                    if (isViewAttached)
                        view.qaAnswerComments(t)
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })

    }

    /***
     * 分类问答点赞
     */
    fun categoryLikeAnswer(answerId: String?, uid: String?, actionType: Int = 0) {
        // Mirrors likeAnswer, with the same default actionType of 0, but calls the category
        // endpoint.
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.answerId = answerId
        entity.actionType = actionType
        HttpUtil.getInstance().apiService.categoryLikeAnswer(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached)
                        false
                }

                override fun onErrorImpl(errorMessage: String) {
                }


            })
    }

    /**
     * Mirrors answerInfo for the category endpoint, including the same failure handling: toast the
     * message, and show the empty state for code 141.
     */
    fun categoryAnswerInfo(answerId: String?, uid: String?) {
        val entity = ParamQAEntity()
        entity.uid = uid
        entity.answerId = answerId
        HttpUtil.getInstance().apiService.categoryAnswerInfo(entity).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<QAEntity>() {
                override fun onNextImpl(t: QAEntity) {
                    if (isViewAttached)
                        view.quickAnswerInfo(t)
                }

                override fun onDataFail(error: Int, msg: String?) {
                    super.onDataFail(error, msg)
                    // As in answerInfo, the toast and the 141 check both need a non-null message
                    // and an attached view.
                    if (isViewAttached && msg != null) {
                        ToastUtils.showShort(msg)
                        if (141 == error) view.showEmpty()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /**
     * 删除评论文章/问答/评论
     */
    fun delCircleResource(operateId: String? = "", operateType: Int = 0, uid: String?, hasGrab: Boolean = false) {
        // Copies operateId, operateType and uid into ParamResDel; operateType defaults to 0 unless
        // the caller passes another value.
        val del = ParamResDel()
        del.operateId = operateId
        del.operateType = operateType
        del.uid = uid
        HttpUtil.getInstance().apiService.delCircleResource(del).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached)
                        // Shares view.delSuccess with deleteAnswer, so the view reacts the same
                        // way to either deletion path.
                        view.delSuccess()
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    /**
     * 判断是否真是用户
     */
    fun hasRealUser(operateId: String? = "", operateType: Int = 0, uid: String?, hasGrab: Boolean = false) {
        // Builds the same ParamResDel fields as delCircleResource and also sets hasGrab before
        // calling the hasRealUser endpoint.
        val del = ParamResDel()
        del.operateId = operateId
        del.operateType = operateType
        del.uid = uid
        del.hasGrab=hasGrab
        HttpUtil.getInstance().apiService.hasRealUser(del).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<HasRealUser>() {
                // The HasRealUser result is passed to the view unchanged; any decision based on it
                // is made by view.hasRealUser.
                override fun onNextImpl(t: HasRealUser) {
                    if (isViewAttached) {
                        view.hasRealUser(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    fun deleteAnswerComment(commentId: String? = "", uid: String?) {
        // Only commentId and uid are set; commentId defaults to an empty string when the caller
        // leaves it out.
        val param = ParamCommentReplyEntity()
        param.commentId = commentId
        param.uid = uid

        HttpUtil.getInstance().apiService.deleteAnswerComment(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        // A successful delete calls delCommentSuccess without reading the response
                        // string.
                        view.delCommentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

    fun categoryAnswerDelComment(commentId: String? = "", uid: String?) {
        // Same request as deleteAnswerComment, sent to the category endpoint, and it ends in the
        // same delCommentSuccess callback.
        val param = ParamCommentReplyEntity()
        param.commentId = commentId
        param.uid = uid

        HttpUtil.getInstance().apiService.categoryAnswerDelComment(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        view.delCommentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }


            })
    }

}

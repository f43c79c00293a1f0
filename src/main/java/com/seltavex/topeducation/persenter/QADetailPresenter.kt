/*
 * Sends the question-and-answer requests behind a detail screen and reports each outcome to the
 * attached QADetailView. Each public method copies its arguments into a request object and calls
 * the matching endpoint on HttpUtil's API service. The call runs on an IO thread, and its result
 * comes back on the Android main thread. Every callback checks isViewAttached() before it touches
 * the view, so a response that arrives after the view detaches is dropped. The class keeps no
 * fields, so the methods need no call order, and each call starts its own request.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.ParamCategory
import com.seltavex.topeducation.business.ParamPageEntity
import com.seltavex.topeducation.business.ParamQAEntity
import com.seltavex.topeducation.business.ParamResDel
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.QADetailView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QADetailPresenter : BasePresenter<QADetailView>() {

    /**
     * Requests one page of answers for a quick question. page defaults to 1 and is sent as
     * pageNum, and pageSize is always 10, so page 3 asks for the third block of ten. The id goes
     * into quickId, whereas categoryAnswers sends it as dataId.
     */
    fun qikAnswersList(page: Int = 1,uid: String?,quickId: String?,bufferTime: String?) {
        val param = ParamPageEntity().apply {
            this.bufferTime = bufferTime
            this.uid = uid
            pageNum = page
            this.quickId = quickId
            pageSize = 10
        }
        HttpUtil.getInstance().getApiService()
            .qikAnswersList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<QAAnswerEntity>>() {
                override fun onNextImpl(t: List<QAAnswerEntity>?)  {
                    if (isViewAttached()) {
                      // The list may be null, and it is passed to the view as is.
                      view.qikAnswersList(t)
                    }
                }

                override fun onErrorImpl(message: String?) {

                }
            })
    }

    /**
     * Uses the same paging as qikAnswersList but calls the category endpoint, with quickId sent in
     * the dataId field. Results go to the same view callback, qikAnswersList, so the view cannot
     * tell which of the two sources filled it.
     */
    fun categoryAnswers(page: Int = 1,uid: String?,quickId: String?,bufferTime: String?) {
        val param = ParamPageEntity().apply {
            this.bufferTime = bufferTime
            this.uid = uid
            pageNum = page
            dataId = quickId
            pageSize = 10
        }
        HttpUtil.getInstance().getApiService()
            .categoryAnswers(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<QAAnswerEntity>>() {
                override fun onNextImpl(t: List<QAAnswerEntity>?)  {
                    if (isViewAttached()) {
                        view.qikAnswersList(t)
                    }
                }

                override fun onErrorImpl(message: String?) {

                }
            })
    }

    /**
     * Fetches one question's details. Each outcome leads to its own view state: a success delivers
     * the entity, onErrorImpl shows the error state, and onDataFail with code 140 shows the empty
     * state.
     */
    fun quickAnswerInfo(quickId: String?,uid: String?) {
        val param = ParamQAEntity().apply {
            this.uid = uid
            this.quickId = quickId
        }
        HttpUtil.getInstance().getApiService()
            .quickAnswerInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<QAEntity>() {
                override fun onNextImpl(t: QAEntity?)  {
                    if (isViewAttached()) {
                        view.quickAnswerInfo(t)
                    }
                }

                override fun onErrorImpl(message: String?) {
                   if (isViewAttached()) {
                       view.showError()
                   }
                }

                override fun onDataFail(errCode: Int, message: String?) {
                    // super runs first, so the base observer still handles the failure in its own
                    // way before the view reacts.
                    super.onDataFail(errCode, message)
                    if (isViewAttached()) {
                        // The toast and the check for code 140 both sit inside the null check on
                        // message, so a 140 that arrives with a null message leaves the view
                        // unchanged.
                        message?.let {
                            ToastUtils.showShort(it)
                            if (errCode == 140) {
                                view.showEmpty()
                            }
                        }
                    }
                }

            })
    }
    /**
     * Sends a like action for a question. actionType defaults to 0 and is sent unchanged, so the
     * caller picks the value for each action.
     */
    fun likeAnswer(quickId: String?,uid: String?,actionType: Int = 0) {
        val param = ParamQAEntity().apply {
            this.uid = uid
            this.quickId = quickId
            this.actionType = actionType
        }
        HttpUtil.getInstance().getApiService()
            .likeAnswer(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }
    /**
     * Posts a comment on the answer named by answerId. The uid is sent along with it, but no
     * quickId is set.
     */
    fun qikDoComment(answerId: String?,uid: String?,content: String?="") {
        val param = ParamQAEntity().apply {
            this.uid = uid
            this.answerId = answerId
            this.content = content
        }
        HttpUtil.getInstance().getApiService()
            .qikDoComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }
    /**
     * Deletes a quick question. Success reaches the view through delSuccess, the same callback
     * that delCircleResource uses.
     */
    fun deleteQuickAnswer(quickId: String?,uid: String?) {
        val param = ParamQAEntity().apply {
            this.uid = uid
            this.quickId = quickId
        }
        HttpUtil.getInstance().getApiService()
            .deleteQuickAnswer(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        view.delSuccess()
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }

    /**
     * Sends a shield-or-report request for the item havMatId. opType is fixed at 0 and bizType at
     * 1, so callers cannot choose other values through this method.
     */
    fun shieldOrReport(havMatId: String?="",uid: String?) {
        val param = ParamShieldOrReport().apply {
            bizId = havMatId
            this.uid = uid
            opType = 0
            bizType = 1
        }
        HttpUtil.getInstance().getApiService()
            .shieldOrReport(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        view.sheiedSuccess()
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }
    /**
     * Builds the same parameters as shieldOrReport but sends them to the grab endpoint. Both
     * methods report success through sheiedSuccess.
     */
    fun grabShieldOrReport(havMatId: String?="",uid: String?) {
        val param = ParamShieldOrReport().apply {
            bizId = havMatId
            this.uid = uid
            opType = 0
            bizType = 1
        }
        HttpUtil.getInstance().getApiService()
            .grabShieldOrReport(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        view.sheiedSuccess()
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }
    /**
     * Loads a category item and reshapes it into a QAEntity, so the view can reuse quickAnswerInfo
     * to render it.
     */
    fun categoryDataInfo(dataId: String?="",uid: String?) {
        val param = ParamCategory().apply {
            this.dataId = dataId
            this.uid = uid
        }
        HttpUtil.getInstance().getApiService()
            .clDataInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleClassifyEntity>() {
                override fun onNextImpl(t: CircleClassifyEntity?) {
                    // A null body is skipped entirely, which leaves the view as it was.
                    if (isViewAttached() && t != null) {
                        // Only uid, nickName, avatarUrl, createTime, answerCnt and title are
                        // copied over. Every other QAEntity field keeps the value it gets from the
                        // QAEntity() constructor.
                        view.quickAnswerInfo(QAEntity()
                            .apply {
                                this.uid = t.uid.toString()
                                nickName = t.nickName.toString()
                                avatarUrl = t.avatarUrl.toString()
                                // createTime falls back to an empty string through ?: when the
                                // source has none.
                                createTime = t.createTime ?: ""
                                answerCnt = t.answerCnt
                                title = t.title.toString()
                            })
                    }
                }

                override fun onErrorImpl(message: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }

                // Handles failure the same way as quickAnswerInfo, except that code 148 triggers
                // the empty state instead of 140.
                override fun onDataFail(errCode: Int, message: String?) {
                    super.onDataFail(errCode, message)
                    if (isViewAttached()) {
                        message?.let {
                            ToastUtils.showShort(it)
                            if (148 == errCode) {
                                view.showEmpty()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Deletes a circle resource. operateType and hasGrab default to 0 and false and are passed
     * through unchanged.
     */
    fun delCircleResource(
        operateId: String? = "", operateType: Int = 0,
        uid: String?, hasGrab: Boolean = false) {
        val param = ParamResDel().apply {
            this.operateId = operateId
            this.operateType = operateType
            this.uid = uid
            this.hasGrab = hasGrab
        }
        HttpUtil.getInstance().getApiService()
            .delCircleResource(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached()) {
                       view.delSuccess()
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }


    /**
     * Sends the same ParamResDel fields as delCircleResource, but to the hasRealUser endpoint. The
     * HasRealUser result goes to the view.
     */
    fun hasRealUser(
        operateId: String? = "", operateType: Int = 0,
        uid: String?, hasGrab: Boolean = false
    ) {
        val param = ParamResDel().apply {
            this.operateId = operateId
            this.operateType = operateType
            this.uid = uid
            this.hasGrab = hasGrab
        }
        HttpUtil.getInstance().getApiService()
            .hasRealUser(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<HasRealUser>() {
                // t is declared non-null here, as it is in delCircleResource.
                override fun onNextImpl(t: HasRealUser) {
                    if (isViewAttached()) {
                        view.hasRealUser(t)
                    }
                }

                override fun onErrorImpl(message: String?) {

                }


            })
    }


}

/*
 * Sends a quick question, an answer to a question, or an image file to the server for the
 * question-and-answer screens, and reports each outcome back to the attached QAPublishView. Each
 * method fills a request object or a multipart body, calls the shared API service on an IO thread
 * and handles the response on the Android main thread, so the view callbacks run on the UI thread.
 * Every callback checks isViewAttached first, because the response can arrive after the view has
 * gone.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamPublishQuickQA
import com.seltavex.topeducation.business.ParamQaReply
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAPublishView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class QAPublishPresenter : BasePresenter<QAPublishView>() {

    /**
     * Wraps the three inputs in a ParamPublishQuickQA; uid may be null and is passed through
     * unchanged.
     */
    fun publishQikAns(title: String, queSupp: String, uid: String?) {
        var qa = ParamPublishQuickQA()
        qa.title = title
        qa.queSupp = queSupp
        qa.uid = uid

        HttpUtil.getInstance().apiService.publishQikAns(qa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {

                    // The response string is ignored, so any successful result is reported only as
                    // insertSuccess.
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            view?.insertSuccess()
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        // The base handling runs first. The toast and publishFail follow only when
                        // the server sent a message, so a failure with a null msg leaves the view
                        // without a failure callback.
                        super.onDataFail(code, msg)
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                            if (isViewAttached) {
                                view?.publishFail()
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }

                })
    }

    // 发布问答的回答
    fun doAnswer(quickId: String?, answerContent: String, uid: String?, cdnUrl: List<String>? = null) {
        // Uses the same insertSuccess and publishFail callbacks as publishQikAns, so the view
        // cannot tell from the callback alone which of the two requests finished.
        var reply = ParamQaReply()
        reply.answerContent = answerContent
        reply.quickId = quickId
        reply.uid = uid
        // cdnUrl defaults to null, which sends the answer without any attached image links.
        reply.cdnUrls = cdnUrl

        HttpUtil.getInstance().apiService.doAnswer(reply)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {

                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            view?.insertSuccess()
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                            if (isViewAttached) {
                                view?.publishFail()
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }

                })
    }

    /**
     * 上传图片
     */
    fun uploadImg(filePath: String, pos: Int? = 0) {
        // Builds a form-type multipart request with three parts: the file under the field name
        // file with its own file name, the fixed bizType value 1, and the current user id.
        val file = File(filePath)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", UserRoleCheckUtil.userId)
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UploadImgEntity>() {

                    override fun onNextImpl(t: UploadImgEntity?) {
                        // A null result is dropped. Otherwise pos is passed back unchanged with
                        // the result so the caller can match it to the request that sent it; with
                        // the default 0, every such upload reports position 0.
                        if (isViewAttached && t != null) {
                            view?.uploadImg(t, pos)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
}

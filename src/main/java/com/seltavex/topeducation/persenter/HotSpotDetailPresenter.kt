/*
 * Loads the data for one hot-spot topic: its info, a page of its comments and a page of its
 * articles. It can also delete a comment. Each result goes to a HotSpotDetailView. Every request
 * runs on the io scheduler and is observed on the main thread. Results are delivered only while
 * isViewAttached is true, and all error callbacks are empty. Both paged requests use
 * ParamTopicPageEntity with pageSize fixed at 10, a caller-given pageNum that defaults to 0, and
 * bufferTime passed through unchanged, defaulting to an empty string.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.business.HotSpotTopicEntity
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.ParamCommentReplyEntity
import com.seltavex.topeducation.business.ParamTopicEntity
import com.seltavex.topeducation.business.ParamTopicPageEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.HotSpotDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HotSpotDetailPresenter : BasePresenter<HotSpotDetailView>() {
    /**
     * bufferTime is nullable, so a caller that passes null explicitly overrides the empty-string
     * default and sends null.
     */
    fun topicComments(topicId: String?, uid: String?, page: Int = 0, bufferTime: String?="") {
        val paramTopicPageEntity = ParamTopicPageEntity()
        paramTopicPageEntity.uid = uid
        paramTopicPageEntity.bufferTime = bufferTime
        paramTopicPageEntity.pageNum = page
        paramTopicPageEntity.pageSize = 10
        paramTopicPageEntity.topicId = topicId
        HttpUtil.getInstance().apiService.topicComments(paramTopicPageEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<HotSpotCommentEntity>?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    // The list is forwarded even when it is null or empty, so topicComments in the
                    // view must handle both cases.
                    override fun onNextImpl(t: List<HotSpotCommentEntity>?) {
                        if (isViewAttached) {
                            view?.topicComments(t)
                        }
                    }
                })
    }

    /**
     * Sends the same paged request shape as topicComments to a different endpoint and receives
     * HotSpotTopicListEntity items.
     */
    fun topicArticles(topicId: String?, uid: String?, page: Int = 0, bufferTime: String?="") {
        val paramTopicPageEntity = ParamTopicPageEntity()
        paramTopicPageEntity.uid = uid
        paramTopicPageEntity.bufferTime = bufferTime
        paramTopicPageEntity.pageNum = page
        paramTopicPageEntity.pageSize = 10
        paramTopicPageEntity.topicId = topicId
        HttpUtil.getInstance().apiService.topicArticles(paramTopicPageEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<HotSpotTopicListEntity>?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    // A null list is forwarded here too.
                    override fun onNextImpl(t: List<HotSpotTopicListEntity>?) {
                        if (isViewAttached) {
                            view?.topicArticles(t)
                        }
                    }
                })
    }

    /**
     * Sends only uid and topicId, with no paging, and forwards the returned HotSpotTopicEntity
     * even when it is null.
     */
    fun topicInfo(topicId: String?,uid: String?) {
        val paramTopicEntity = ParamTopicEntity()
        paramTopicEntity.uid=uid
        paramTopicEntity.topicId=topicId
        HttpUtil.getInstance().apiService.topicInfo(paramTopicEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<HotSpotTopicEntity?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    override fun onNextImpl(t: HotSpotTopicEntity?) {
                        if (isViewAttached) {
                            view?.topicInfo(t)
                        }
                    }
                })
    }

    /**
     * Deletes a comment by commentId on behalf of uid.
     */
    fun hotspotTopicDelComment(commentId: String, uid: String) {
        val paramCommentReplyEntity = ParamCommentReplyEntity()
        paramCommentReplyEntity.uid=uid
        paramCommentReplyEntity.commentId=commentId
        HttpUtil.getInstance().apiService.hotspotTopicDelComment(paramCommentReplyEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    // The response string is ignored, and delCommentSuccess receives no arguments,
                    // so the view must track which comment it removed.
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            view?.delCommentSuccess()
                        }
                    }
                })
    }
}

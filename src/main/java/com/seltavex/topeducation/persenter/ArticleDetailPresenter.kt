/*
 * Requests and changes one article's detail screen data through the app's shared HTTP service, and
 * hands results to an ArticleDetailView. Every method follows the same path: it fills a request
 * object (or passes plain arguments), runs the call on RxJava's IO scheduler, and receives the
 * result on the Android main thread. Then a one-off observer forwards the payload to the view, but
 * only while the view is attached. The only state is the view reference inherited from
 * BasePresenter, so each callback rechecks attachment because a response can arrive after the
 * screen is gone.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamColect
import com.seltavex.topeducation.business.ParamNews
import com.seltavex.topeducation.business.ParamRelateRecommend
import com.seltavex.topeducation.business.ParamShareEntity
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.business.article.bean.ArticleDetailEntity
import com.seltavex.topeducation.business.article.bean.ArticleRecommendEntity
import com.seltavex.topeducation.business.article.bean.ParamArticleComment
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ArticleDetailView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Typed on ArticleDetailView so that view and isViewAttached() from BasePresenter refer to that
 * interface. Observers built on BaseRxObserver3 receive the payload type directly, while those
 * built on BaseRxObserver receive the ResultEntity wrapper.
 */
class ArticleDetailPresenter : BasePresenter<ArticleDetailView>() {
    /**
     * Loads related recommendations for the article id and passes the list to getRecommendList. At
     * most 30 items are asked for through dataSize.
     */
    fun newRecommend(id: String?) {
        val param = ParamRelateRecommend().apply {
            dataSize = 30
            // A null id is sent as an empty targetId rather than being skipped, so the request is
            // still made.
            targetId = id ?: ""
        }
        // subscribeOn moves the network work off the main thread; observeOn brings callbacks back
        // to it, which is required because every callback below touches view widgets.
        HttpUtil.getInstance().apiService.newRecommend(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleRecommendEntity>>() {
                override fun onNextImpl(t: List<ArticleRecommendEntity>) {
                    // Nothing here cancels the request, so this check is what keeps a late
                    // response from reaching a detached view.
                    if (isViewAttached() && view != null) {
                        view!!.getRecommendList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Fetches the article body. This is the only call with extra failure handling: it can switch
     * the view to an empty or error state instead of leaving it unchanged.
     */
    fun getNewsContentDetail(news_id: String?, uid: String?) {
        val param = ParamArticleComment().apply {
            newsId = news_id
            this.uid = uid
            // The device's mobile id goes along with the uid, so the request carries a device
            // identity even when uid is null.
            mobileId = UserRoleCheckUtil.getMobileId()
        }
        HttpUtil.getInstance().apiService.getNewsContentDetail(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<ArticleDetailEntity>() {
                override fun onNextImpl(t: ArticleDetailEntity) {
                    if (isViewAttached() && view != null) {
                        view!!.getNewsContentDetail(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }

                // super runs first so the base observer's own handling is kept. The view is then
                // told only for the matched code. This branch checks attachment but not view !=
                // null, unlike onNextImpl.
                override fun onDataFail(code: Int, msg: String) {
                    super.onDataFail(code, msg)
                    if (isViewAttached()) {
                        // Only code 102 shows the empty state; any other failing code leaves the
                        // screen as the base class left it.
                        if (102 == code) {
                            view!!.showEmpty()
                        }
                    }
                }

                // On a transport or parsing error, loading is hidden before the error state is
                // shown, so the spinner does not stay over the error view.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isViewAttached()) {
                        view!!.hideLoading()
                        view!!.showError()
                    }
                }
            })
    }

    /**
     * Loads one page of comments, 10 per page; for example page = 2 sends pageNum 2 and pageSize
     * 10. Because page has a default but comes before required parameters, callers that skip it
     * must name news_id and uid.
     */
    fun getNewsComments(page: Int = 0, news_id: String?, uid: String?) {
        val param = ParamArticleComment().apply {
            pageNum = page
            pageSize = 10
            newsId = news_id
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.getNewsComments(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleCommentEntity>>() {
                override fun onNextImpl(t: List<ArticleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view!!.getNewsComments(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Loads replies under one comment by commentId; no newsId or paging values are set on the
     * request.
     */
    fun getNewsReplies(comment_id: String?, uid: String?) {
        val param = ParamArticleComment().apply {
            this.uid = uid
            commentId = comment_id
        }
        HttpUtil.getInstance().apiService.getNewsReplies(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleCommentEntity>>() {
                override fun onNextImpl(t: List<ArticleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        // Replies are delivered through the same getNewsComments callback as
                        // top-level comments, so the view cannot tell from the callback which
                        // request produced the list.
                        view!!.getNewsComments(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Posts a new comment through newDoComment. The returned string is not read; any successful
     * response triggers insertSuccess, which the view can use to refresh the comment list.
     */
    fun insertNewsComment(news_id: String?, user_id: String?, user_content: String?) {
        val param = ParamArticleComment().apply {
            content = user_content
            uid = user_id
            newsId = news_id
        }
        HttpUtil.getInstance().apiService.newDoComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view != null) {
                        view!!.insertSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Sends a like action for a comment. actionType is passed through unchanged (0 by default),
     * and the device mobile id is attached as in getNewsContentDetail.
     */
    fun newsLikeComment(user_id: String?, actionType: Int = 0, comment_id: String?) {
        val param = ParamArticleComment().apply {
            this.actionType = actionType
            uid = user_id
            commentId = comment_id
            mobileId = UserRoleCheckUtil.getMobileId()
        }
        HttpUtil.getInstance().apiService.newsLikeComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached()) {

                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Deletes a comment by commentId for the given uid and reports delSuccess when the call
     * succeeds.
     */
    fun newsDelComment(user_id: String?, comment_id: String?) {
        val param = ParamArticleComment().apply {
            uid = user_id
            commentId = comment_id
        }
        HttpUtil.getInstance().apiService.newsDelComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view != null) {
                        view!!.delSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Sends a like action for the article itself; actionType defaults to 0 and is forwarded as is.
     */
    fun newLikeNews(user_id: String?, news_id: String?, actionType: Int = 0) {
        val comment = ParamArticleComment().apply {
            uid = user_id
            newsId = news_id
            this.actionType = actionType
        }
        HttpUtil.getInstance().apiService.newLikeNews(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached()) {

                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Deletes the whole article, using a ParamNews body rather than the comment request type, and
     * reports delArticleSuccess.
     */
    fun articleDel(newsId: String?, uid: String?) {
        val param = ParamNews().apply {
            this.newsId = newsId
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.articleDel(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.delArticleSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Top, untop, hot, unhot, check and add-recommend all report success through the same
     * checkSuccess callback. A caller that needs to know which action finished must track that
     * itself.
     */
    fun articleTop(news_id: String?, uid: String?) {
        val param = ParamNews().apply {
            this.newsId = news_id
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.articleTop(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.checkSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Unlike the others, this call passes a fixed first argument and the two ids as separate
     * arguments instead of a request object.
     */
    fun articleIsCheck(news_id: String?, similar_id: String?) {
        HttpUtil.getInstance().apiService.articleIsCheck("119", news_id, similar_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.checkSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Uses the same fixed first argument as articleIsCheck, followed by the article id and
     * second_class.
     */
    fun articleAddRecommend(news_id: String?, second_class: String?) {
        HttpUtil.getInstance().apiService.articleAddRecommend("119", news_id, second_class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.checkSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Builds the same ParamNews body as articleTop and reports through checkSuccess.
     */
    fun articleHot(news_id: String?, uid: String?) {
        val param = ParamNews().apply {
            this.newsId = news_id
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.articleHot(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.checkSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Mirrors articleHot against the unhot endpoint, with the same body and callback.
     */
    fun articleUnHot(news_id: String?, uid: String?) {
        val param = ParamNews().apply {
            this.newsId = news_id
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.articleUnHot(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.checkSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Mirrors articleTop against the untop endpoint.
     */
    fun articleUnTop(news_id: String?, uid: String?) {
        val param = ParamNews().apply {
            this.newsId = news_id
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.articleUnTop(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached() && view != null) {
                        view!!.checkSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Reports a share event for the article. newsId is non-null here, unlike the other methods,
     * and the response never reaches the view.
     */
    fun shareCallBack(cbType: String?, newsId: String) {
        val param = ParamShareEntity().apply {
            this.cbType = cbType
            this.newsId = newsId
        }
        HttpUtil.getInstance().apiService.shareCallBack(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {

                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }

    /**
     * Sends a collect action for the article. Unlike the methods that call UserRoleCheckUtil, the
     * caller supplies mobileId here.
     */
    fun collectNews(actionType: Int, newsId: String?, mobileId: String?, uid: String?) {
        val param = ParamColect().apply {
            this.actionType = actionType
            // The collect request names the article bizId, so the news id travels in that field.
            this.bizId = newsId
            this.mobileId = mobileId
            this.uid = uid
        }
        HttpUtil.getInstance().apiService.collectNews(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>) {
                    if (isViewAttached()) {

                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }
}

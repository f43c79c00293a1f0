/*
 * Sends the community-circle requests (article lists, resource lists, comments, replies, likes and
 * reports) and hands the results to a CircleArticleView. Each method fills a fresh parameter
 * object and calls the matching endpoint on the API service from HttpUtil's shared instance. The
 * request runs on the io scheduler, and its result is delivered on the Android main thread to a
 * BaseRxObserver3 callback. Some calls are also bound to the presenter's lifecycle through
 * RxLifecycleUtil. No error callback here does anything, so a failed request leads to no view
 * call.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamResListEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamUpFind
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleArticleView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The presenter uses the view attached through BasePresenter; every result is routed to one
 * CircleArticleView method, and methods that report no result never touch the view.
 */
class CircleArticlePresenter: BasePresenter<CircleArticleView>() {

    /**
     * Fetches one page of articles for a group, with a fixed page size of 10. For example,
     * getArticleLists("g1", 2) sends pageNum 2, pageSize 10 and bufferTime "" for the stored user.
     * A null page leaves pageNum at whatever ParamCircle starts with.
     */
    fun getArticleLists(groupId: String?, page: Int?,bufferTime:String?="") {
        val param = ParamCircle()
        // The user id comes from SpUtil's "userId" entry, with "" when it is absent; the comment,
        // reply and like methods below take uid as an argument instead.
        param.uid = SpUtil.getString("userId", "")
        if (page != null) {
            param.pageNum = page
        }
        // Only an explicit null skips this assignment; the default "" is still written into the
        // parameter object.
        bufferTime?.let {
            param.bufferTime = bufferTime
        }
        param.groupId = groupId
        param.pageSize = 10
        HttpUtil.getInstance().getApiService()
            .getArticleLists(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleArticleEntity>>() {
                override fun onNextImpl(entity: List<CircleArticleEntity>) {
                    // The isViewAttached and null checks stop a late response from calling a
                    // detached view.
                    if (isViewAttached && view != null) {
                        view.getArticleLists(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Same paging scheme as getArticleLists, but resType is always sent and defaults to 0. The
     * whole CircleVideoBean, which may be null, is passed to the view.
     */
    fun getResList(groupId: String?, page: Int?,bufferTime:String?="",resType:Int = 0) {
        val param = ParamResListEntity()
        param.uid = SpUtil.getString("userId", "")
        if (page != null) {
            param.pageNum = page
        }
        bufferTime?.let {
            param.bufferTime = bufferTime
        }
        param.groupId = groupId
        param.pageSize = 10
        // resType is assigned unconditionally, so a caller that omits it requests type 0.
        param.resType = resType
        HttpUtil.getInstance().getApiService()
            .getResList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleVideoBean>() {
                override fun onNextImpl(entity: CircleVideoBean?) {
                    if (isViewAttached && view != null) {
                        view?.getResList(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * Pages through the resources of a pack, keyed by packId rather than a group id; groupId and
     * resType are not set here.
     */
    fun getPackResList(packId: String?, page: Int?,bufferTime:String?="") {
        val param = ParamResListEntity()
        param.uid = SpUtil.getString("userId", "")
        if (page != null) {
            param.pageNum = page
        }
        bufferTime?.let {
            param.bufferTime = bufferTime
        }
        param.packId = packId
        param.pageSize = 10
        HttpUtil.getInstance().getApiService()
            .getPackResList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ResInfosBean>>() {
                // The list may be null, and it is forwarded to getPackResList unchanged.
                override fun onNextImpl(entity: List<ResInfosBean>?) {
                    if (isViewAttached && view != null) {
                        view?.getPackResList(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /*上报*/
    fun upFindDiscovery(id: String?,uid:String?="",bizType:Int=0){
        // Builds a report for one business item. The uid is taken from the caller, not from
        // SpUtil, and defaults to "", while bizType defaults to 0.
        val param = ParamUpFind()
        param.bizId = id
        param.uid = uid
        param.bizType = bizType
        HttpUtil.getInstance().getApiService()
            .upFindDiscovery(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // The response string is discarded; the empty attached check triggers no view
                // call, so callers get no confirmation of the report.
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }


    /**
     * 点赞
     * @param id
     * @param uid
     */
    fun likeArticle(id: String?,uid: String?,actionType:Int = 0) {
        // Sends an article like action for the given uid; actionType defaults to 0 and is passed
        // through as given.
        val param = ParamArticleEntity()
        param.articleId = id
        param.uid = uid
        param.actionType = actionType
        // This call is bound to the lifecycle, and its observer does nothing with the result, so
        // the view is never notified.
        HttpUtil.getInstance().getApiService().circleArticleLikeArticle(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 评论点赞
     * @param id
     * @param uid
     */
    fun circleLikeComment(id: String?,uid: String? = "",actionType:Int = 0) {
        // Likes a comment through a ParamCircle that carries commentId instead of an article id.
        // It is not lifecycle-bound, and the response is ignored.
        val param = ParamCircle()
        param.commentId = id
        param.uid = uid
        param.actionType = actionType
        HttpUtil.getInstance().getApiService().circleLikeComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    //获取圈子的文章评论
    fun getArticleComments(page: Int=0, articleId: String?,uid:String?,
                        bufferTime:String?="") {
        // Requests article comments ten at a time. Unlike the list methods above, page is never
        // null and is always written; it defaults to 0.
        val param = ParamArticleCommentEntity()
        param.articleId = articleId
        param.uid = uid
        param.pageNum = page
        bufferTime?.let {
            param.bufferTime = bufferTime
        }
        param.pageSize = 10
        HttpUtil.getInstance().getApiService()
            .getCircleArticleComments(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                RxLifecycleUtil.bindLifecycle(
                    lifecycle
                )
            )
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                // The comment list, possibly null, goes to the view's getArticleComments.
                override fun onNextImpl(entity: List<CircleCommentEntity>?) {
                    if (isViewAttached && view != null) {
                        view?.getArticleComments(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Posts a comment keyed by dynamicId and groupId through the getCircleComment endpoint. On any
     * successful emission, the view's commentSuccess is called; the returned string is unused.
     */
    fun publishComment(groupId: String?,dynamicId:String?,uid:String?,content: String?){
        val param = ParamCircle()
        param.uid = uid
        param.dynamicId = dynamicId
        param.groupId = groupId
        param.content = content
        HttpUtil.getInstance().getApiService()
            .getCircleComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // The response string is ignored; only the fact that an item arrived counts as
                // success.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }


    //获取圈子的回复
    fun getCircleReplies(page: Int=0, commentId: String?,uid:String?,
                        bufferTime:String?="") {
        // Pages through the replies under one comment, using the same page defaulting as
        // getArticleComments but keyed by commentId. Results go to the view's getReplies.
        val param = ParamArticleCommentEntity()
        param.commentId = commentId
        param.uid = uid
        param.pageNum = page
        bufferTime?.let {
            param.bufferTime = bufferTime
        }
        param.pageSize = 10
        HttpUtil.getInstance().getApiService()
            .getCircleReplies(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                RxLifecycleUtil.bindLifecycle(
                    lifecycle
                )
            )
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(entity: List<CircleCommentEntity>?) {
                    if (isViewAttached && view != null) {
                        view?.getReplies(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Posts a reply to the comment commentId on article id. When the lifecycle-bound call emits,
     * the view's replySuccess is invoked.
     */
    fun circleArticleDoReply(id: String?,uid: String?, content: String?,commentId:String?) {
        val param = ParamArticleEntity()
        param.articleId = id
        param.uid = uid
        param.content = content
        param.commentId = commentId
        HttpUtil.getInstance().getApiService().circleArticleDoReply(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                RxLifecycleUtil.bindLifecycle(
                    lifecycle
                )
            )
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached && view != null) {
                        view?.replySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Posts a top-level comment on an article. On success, it calls the same commentSuccess view
     * method as publishComment, so the view cannot tell which of the two requests finished.
     */
    fun circleArticleDoComment(id: String?,uid: String?, content: String?) {
        val param = ParamArticleEntity()
        param.articleId = id
        param.uid = uid
        param.content = content
        HttpUtil.getInstance().getApiService().circleArticleDoComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                RxLifecycleUtil.bindLifecycle(
                    lifecycle
                )
            )
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached && view != null) {
                        view?.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

}

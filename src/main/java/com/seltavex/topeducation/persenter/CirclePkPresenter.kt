/*
 * Sends the community-circle requests for article, PK and resource content to the api service from
 * HttpUtil, and passes the results to a CirclePkView. These requests cover comment and reply
 * lists, posting comments and replies, likes, votes and click notices. Each public method fills a
 * fresh parameter object, subscribes on the io scheduler and observes on the Android main thread,
 * so view callbacks run on the UI thread. Most chains are bound to the presenter's lifecycle
 * through RxLifecycleUtil, and a payload reaches the view only while isViewAttached holds and view
 * is non-null. The class keeps no fields of its own, so the caller does the paging by passing the
 * page number and bufferTime each time.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamUpFind
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.CirclePkView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view, isViewAttached and lifecycle used in every method are inherited from BasePresenter, so
 * the view type parameter fixes which callbacks are available.
 */
class CirclePkPresenter : BasePresenter<CirclePkView>() {

    /**
     * Loads one page of comments for an article, with a fixed page size of 10. For example,
     * getArticleComments(2, "a1", "u1") sends articleId "a1", uid "u1", pageNum 2, pageSize 10 and
     * bufferTime "". The list goes to view.getComments, the same callback used by pkComments and
     * getResComments.
     */
    fun getArticleComments(page: Int = 0, articleId: String, uid: String, bufferTime: String? = "") {
        val entity = ParamArticleCommentEntity()
        entity.articleId = articleId
        entity.uid = uid
        entity.pageNum = page
        // A null bufferTime skips the assignment, so the entity keeps whatever value it starts
        // with, while the default "" is sent as given.
        if (bufferTime != null) {
            entity.bufferTime = bufferTime
        }
        // Fixed page size, which the caller needs when working out whether more pages remain.
        entity.pageSize=10
        // The chain goes from the io thread to the main thread and is then bound to lifecycle. The
        // `as` binding sits before subscribe, so the subscription is tied to the presenter's
        // lifecycle rather than left to run unmanaged.
        HttpUtil.getInstance().getApiService()
                .getCircleArticleComments(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    // Both checks run before the view is touched, so a response that arrives after
                    // detaching is dropped instead of reaching a stale view.
                    override fun onNextImpl(list: List<CircleCommentEntity>) {
                        if (isViewAttached && view != null) {
                            view?.getComments(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * Works the same way as getArticleComments, but keys the request by pkId instead of an article
     * id. It also allows a null pkId and uid, which are copied into the entity unchanged.
     */
    fun pkComments(page: Int = 0, pkId: String?, uid: String?, bufferTime: String? = "") {
        val entity = ParamPkEntity()
        entity.pkId = pkId
        entity.uid = uid
        entity.pageNum = page
        if (bufferTime != null) {
            entity.bufferTime = bufferTime
        }
        entity.pageSize=10
        HttpUtil.getInstance().getApiService()
                .pkComments(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(list: List<CircleCommentEntity>) {
                        if (isViewAttached && view != null) {
                            view?.getComments(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * Sends a like action on a comment, with actionType passed through as given and 0 by default.
     * Here uid defaults to "" rather than null.
     */
    fun circleLikeComment(id: String, uid: String? = "", actionType: Int = 0) {
        val circle = ParamCircle()
        circle.commentId = id
        circle.uid = uid
        circle.actionType = actionType
        // This chain subscribes without the lifecycle binding the list loaders use, so it is not
        // tied to the presenter's lifecycle.
        HttpUtil.getInstance().getApiService()
                .circleLikeComment(circle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached) {
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * Sends a like action on an article, identified by articleId, with actionType defaulting to 0.
     * The chain is lifecycle-bound, and the returned string is not forwarded anywhere.
     */
    fun likeArticle(id: String, uid: String, actionType: Int = 0) {
        val entity = ParamArticleEntity()
        entity.articleId = id
        entity.uid = uid
        entity.actionType = actionType
        HttpUtil.getInstance().getApiService()
                .circleArticleLikeArticle(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {

                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * Sends a like on a PK entry, carrying both actionType and goodType, each 0 unless given. Like
     * circleLikeComment, it subscribes without the lifecycle binding.
     */
    fun likePK(pkId: String?, uid: String? = "", actionType: Int = 0, goodType: Int=0) {
        val entity = ParamPkEntity()
        entity.uid = uid
        entity.pkId = pkId
        entity.actionType = actionType
        entity.goodType=goodType
        HttpUtil.getInstance().getApiService()
                .likePK(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached) {
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * Fills a ParamUpFind with the business id, uid and bizType and sends it through
     * upFindDiscovery. The request is not lifecycle-bound, and uid defaults to an empty string.
     */
    fun upFindDiscovery(id: String, uid: String = "", bizType: Int = 0) {
        val find = ParamUpFind()
        find.bizId = id
        find.uid = uid
        find.bizType=bizType
        HttpUtil.getInstance().getApiService()
                .upFindDiscovery(find).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached) {
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * 发布评论
     */
    fun circleArticleDoComment(id: String, uid: String, content: String) {
        // The comment text goes in the same ParamArticleEntity type that likeArticle uses, with
        // content set in place of actionType. On success the view gets commentSuccess with no
        // payload.
        val entity = ParamArticleEntity()
        entity.articleId = id
        entity.uid = uid
        entity.content = content
        HttpUtil.getInstance().getApiService()
                .circleArticleDoComment(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached && view != null) {
                            view?.commentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * The PK counterpart of circleArticleDoComment: it posts content against pkId and, on success,
     * also calls commentSuccess. So the view reacts the same way to a comment posted on an
     * article, a PK or a resource.
     */
    fun pkComment(id: String?, uid: String?, content: String) {
        val entity = ParamPkEntity()
        entity.pkId = id
        entity.uid = uid
        entity.content = content
        HttpUtil.getInstance().getApiService()
                .pkComment(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached && view != null) {
                            view?.commentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * 回复(评论的评论)
     */
    fun circleArticleDoReply(id: String, uid: String, content: String, commentId: String) {
        // Setting commentId is what makes this a reply to an existing comment on the article
        // rather than a top-level comment. Success is reported through replySuccess, not
        // commentSuccess.
        val entity = ParamArticleEntity()
        entity.articleId = id
        entity.uid = uid
        entity.content = content
        entity.commentId = commentId
        HttpUtil.getInstance().getApiService()
                .circleArticleDoReply(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached && view != null) {
                            view?.replySuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * Posts a reply under a PK comment. It carries pkId, uid, content and the target commentId,
     * and signals replySuccess on success.
     */
    fun pkReply(pkId: String?, uid: String?, content: String, commentId: String) {
        val entity = ParamPkEntity()
        entity.pkId = pkId
        entity.uid = uid
        entity.content = content
        entity.commentId = commentId
        HttpUtil.getInstance().getApiService()
                .pkReply(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(entity: String) {
                        if (isViewAttached && view != null) {
                            view?.replySuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * 获取回复列表
     */
    fun getCircleReplies(page: Int=0,commentId: String, uid: String?, bufferTime: String?="") {
        // Pages through the replies under one comment, keyed by commentId alone with no article or
        // PK id. It uses the same paging fields as the comment loaders, and the list goes to
        // view.getReplies so replies stay separate from top-level comments.
        var entity= ParamArticleCommentEntity()
        entity.commentId = commentId
        entity.uid = uid
        entity.pageNum=page
        // The same null guard as the comment loaders: only a non-null bufferTime overwrites the
        // entity's value.
        if (bufferTime != null) {
            entity.bufferTime=bufferTime
        }
        entity.pageSize=10
        HttpUtil.getInstance().getApiService()
                .getCircleReplies(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(list: List<CircleCommentEntity>) {
                        if (isViewAttached && view != null) {
                            view?.getReplies(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * 【资源】评论列表
     */
    fun getResComments(page: Int=0,id: String, uid: String, bufferTime: String?="",resType:Int=0) {
        // Resources are addressed by id together with resType, which defaults to 0. The result
        // goes to getComments, just as article and PK comments do.
        var entity= ParamResCommentEntity()
        entity.id=id
        entity.uid = uid
        entity.resType=resType
        entity.pageNum=page
        if (bufferTime != null) {
            entity.bufferTime=bufferTime
        }
        entity.pageSize=10
        HttpUtil.getInstance().getApiService()
                .getResComments(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(list: List<CircleCommentEntity>) {
                        if (isViewAttached && view != null) {
                            view?.getComments(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * 通知接口  【资源】点击
     */
    fun circleResClick(id: String) {
        // Click notice for a resource. Only the id is sent, with no uid, and the returned string
        // is not passed to the view.
        var entity= ParamResEntity()
        entity.id=id
        HttpUtil.getInstance().getApiService()
                .circleResClick(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(it: String) {

                    }
                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * 评论资源
     */
    fun resDoComment(id: String,uid: String, content: String) {
        // Posts a comment on a resource by id, uid and content, using ParamResEntity instead of
        // the comment-list entity. On success, while the view is attached, it calls
        // commentSuccess.
        var entity= ParamResEntity()
        entity.id = id
        entity.uid=uid
        entity.content=content
        HttpUtil.getInstance().getApiService()
                .resDoComment(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(it: String) {
                        if (isViewAttached && view != null) {
                            view?.commentSuccess()
                        }
                    }
                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }

    /**
     * pk投票列表
     */
    fun pkLists(page: Int=0,groupId: String, uid: String, bufferTime: String?="") {
        // Requests a page of PK entries within a group, identified by groupId, with the shared
        // paging fields and a page size of 10. The payload type is a list of CirclePkBean rather
        // than comment entities.
        var entity= ParamPkEntity()
        entity.groupId = groupId
        entity.uid = uid
        entity.pageNum=page
        if (bufferTime != null) {
            entity.bufferTime=bufferTime
        }
        entity.pageSize=10
        HttpUtil.getInstance().getApiService()
                .pkLists(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<CirclePkBean>>() {
                    override fun onNextImpl(list: List<CirclePkBean>) {
                        if (isViewAttached) {
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * 获取pk详情
     */
    fun pkDetail(pkId: String?, uid: String?) {
        // Fetches a single PK entry by pkId and uid. The resulting CirclePkBean goes to
        // view.getDetailInfo, and this is the only method that reports a single object rather than
        // a list or a success signal.
        var entity= ParamPkEntity()
        entity.uid = uid
        entity.pkId = pkId
        HttpUtil.getInstance().getApiService()
                .pkInfo(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<CirclePkBean>() {
                    // The parameter is named s but holds the full CirclePkBean, which is handed to
                    // the view unchanged.
                    override fun onNextImpl(s: CirclePkBean) {

                        if (isViewAttached && view != null) {
                            view?.getDetailInfo(s)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
    /**
     * 投票
     */
    fun pkVote(pkId: String?, uid: String?, option: String) {
        // Sends the chosen option string together with pkId and uid. The response string is not
        // forwarded, so any refresh after voting, such as calling pkDetail again, is up to the
        // caller.
        var entity= ParamPkEntity()
        entity.uid = uid
        entity.pkId = pkId
        entity.option = option
        HttpUtil.getInstance().getApiService()
                .pkVote(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(s: String) {
                        if (isViewAttached) {
                        }
                    }

                    override fun onErrorImpl(errorMessage: String) {

                    }
                })
    }
}

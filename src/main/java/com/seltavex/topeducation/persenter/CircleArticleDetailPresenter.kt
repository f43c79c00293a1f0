/*
 * Sends the comment, reply, like, paging, order and delete requests for an article detail screen
 * and hands the parsed results to a CircleArticleDetailView. Every method follows one path: it
 * fills a fresh param object from its arguments, calls the matching apiService endpoint, runs the
 * request on the io scheduler and handles the result on the Android main thread through a
 * BaseRxObserver3 subclass. The only shared state is the inherited view and lifecycle. Each
 * callback checks isViewAttached() before calling into the view, because a response can arrive
 * after the screen is gone. Some chains are also bound through RxLifecycleUtil.bindLifecycle and
 * the rest are not, and no method depends on another having run first.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamDelCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamOrderEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamUpFind
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendComment
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.CircleArticleDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Connects the detail view to the network layer and holds no fields of its own, so all per-request
 * data travels in the param objects built inside each method.
 */
class CircleArticleDetailPresenter : BasePresenter<CircleArticleDetailView>() {

    /**
     * Fetches one article by articleId for the given uid and passes the CircleArticleEntity to
     * view.getArticleInfo. This chain is not bound to lifecycle, so only the attachment check
     * stands between a late response and the view.
     */
    fun getArticleInfo(articleId: String?, uid: String? = "") {
        val paramArticleEntity = ParamArticleEntity()
        paramArticleEntity.articleId = articleId
        paramArticleEntity.uid = uid
        // The shared HttpUtil instance supplies apiService. The io scheduler keeps network work
        // off the main thread, and observeOn brings the callback back to it so that view methods
        // may touch the UI.
        HttpUtil.getInstance().apiService.getArticleInfo(paramArticleEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleArticleEntity>() {
                override fun onNextImpl(entity: CircleArticleEntity) {
                    // The result can arrive after the view has detached, and skipping the call in
                    // that case keeps a gone screen from being driven.
                    if (isViewAttached() && view != null) {
                        view?.getArticleInfo(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Posts a new top-level comment on an article. Success is reported only through
     * view.commentSuccess(), and the returned String itself is not passed on.
     */
    fun circleArticleDoComment(articleId: String?, uid: String?, content: String?) {
        val paramArticleEntity = ParamArticleEntity()
        paramArticleEntity.articleId = articleId
        paramArticleEntity.uid = uid
        paramArticleEntity.content = content
        // bindLifecycle(lifecycle), used through as(...), ties this subscription to the inherited
        // lifecycle, as in the other methods below that use the same call.
        HttpUtil.getInstance().apiService.circleArticleDoComment(paramArticleEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String) {
                    if (isViewAttached() && view != null) {
                        view?.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Follows the same flow as circleArticleDoComment but for a PK entry, and the articleId
     * argument is sent as pkId on ParamPkEntity. Success reaches the same commentSuccess()
     * callback, so the view cannot tell the two requests apart from the callback alone.
     */
    fun pkComment(articleId: String?, uid: String?, content: String?) {
        val paramPkEntity = ParamPkEntity()
        paramPkEntity.pkId = articleId
        paramPkEntity.uid = uid
        paramPkEntity.content = content
        HttpUtil.getInstance().apiService.pkComment(paramPkEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String) {
                    if (isViewAttached() && view != null) {
                        view?.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Replies to an existing comment: commentId selects the target comment while articleId still
     * identifies the article. Success calls replySuccess(), not commentSuccess().
     */
    fun circleArticleDoReply(articleId: String?, uid: String?, content: String?, commentId: String?) {
        val paramArticleEntity = ParamArticleEntity()
        paramArticleEntity.articleId = articleId
        paramArticleEntity.uid = uid
        paramArticleEntity.content = content
        paramArticleEntity.commentId = commentId
        HttpUtil.getInstance().apiService.circleArticleDoReply(paramArticleEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String) {
                    if (isViewAttached() && view != null) {
                        view?.replySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Is the PK counterpart of circleArticleDoReply. articleId is again written to pkId, and the
     * local is named paramArticleEntity although it holds a ParamPkEntity.
     */
    fun pkReply(articleId: String?, uid: String?, content: String?, commentId: String?) {
        val paramArticleEntity = ParamPkEntity()
        paramArticleEntity.pkId = articleId
        paramArticleEntity.uid = uid
        paramArticleEntity.content = content
        paramArticleEntity.commentId = commentId
        HttpUtil.getInstance().apiService.pkReply(paramArticleEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String) {
                    if (isViewAttached() && view != null) {
                        view?.replySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Sends a like action for an article, with actionType defaulting to 0 and passed through
     * unchanged. Both callbacks are empty, so no view method runs for this request.
     */
    fun likeArticle(articleId: String?, uid: String?, actionType: Int = 0) {
        val paramArticleEntity = ParamArticleEntity()
        paramArticleEntity.articleId = articleId
        paramArticleEntity.uid = uid
        paramArticleEntity.actionType = actionType
        HttpUtil.getInstance().apiService.circleArticleLikeArticle(paramArticleEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(it: String) {
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Loads one page of article comments and hands the list to view.getArticleComments. pageNum
     * defaults to 0 and is forwarded as given, together with bufferTime.
     */
    fun getArticleComments(
        pageNum: Int = 0,
        articleId: String?,
        uid: String?,
        bufferTime: String? = ""
    ) {
        val paramArticleCommentEntity =
            ParamArticleCommentEntity()
        paramArticleCommentEntity.articleId = articleId
        paramArticleCommentEntity.uid = uid
        paramArticleCommentEntity.pageNum = pageNum
        // A null bufferTime skips the assignment and leaves the param object's own value in place.
        // The default argument is sent unchanged.
        if (bufferTime != null)
            paramArticleCommentEntity.bufferTime = bufferTime
        // The page size is fixed at 10 here and in each of the other paging methods, so changing
        // it means editing every one of them.
        paramArticleCommentEntity.pageSize = 10
        HttpUtil.getInstance().apiService.getCircleArticleComments(paramArticleCommentEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(entity: List<CircleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view?.getArticleComments(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Loads comments for a friend-circle dynamic, with cmType fixed to 0 and 10 per page. The
     * results arrive on the same view.getArticleComments callback as the article comments.
     */
    fun getFriendComment(pageNum: Int, uid: String?, dynamicId: String?) {
        val paramFriendComment =
            ParamFriendComment()
        paramFriendComment.uid = uid
        paramFriendComment.dynamicId = dynamicId
        paramFriendComment.cmType = 0
        paramFriendComment.pageNum = pageNum
        paramFriendComment.pageSize = 10
        HttpUtil.getInstance().apiService.getFriendCircleCommentsList(paramFriendComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view.getArticleComments(t)
                    }
                }

                // This is the only request in the class whose failure is passed to the view, via
                // showError(); every other onErrorImpl here is empty.
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }

            })
    }

    /**
     * Replies to a friend-circle comment identified only by commentId, and no dynamic id is sent.
     * Success calls replySuccess().
     */
    fun doReplyFriendCircle(
        commentId: String?,
        content: String?, uid: String?
    ) {
        val paramFriendComment =
            ParamFriendComment()
        paramFriendComment.commentId = commentId
        paramFriendComment.content = content
        paramFriendComment.uid = uid
        HttpUtil.getInstance().apiService.doReplyFriendCircle(paramFriendComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view != null) {
                        view.replySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Comments on a friend-circle item whose id goes in bizId, not dynamicId as in
     * getFriendComment. cmType is 0 as in that listing call, and success calls commentSuccess().
     */
    fun doCommentFriendCircle(
        content: String?, uid: String?,
        bizId: String?
    ) {
        val paramFriendComment =
            ParamFriendComment()
        paramFriendComment.uid = uid
        paramFriendComment.bizId = bizId
        paramFriendComment.cmType = 0
        paramFriendComment.content = content
        HttpUtil.getInstance().apiService.doCommentFriendCircle(paramFriendComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view != null) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Pages PK comments, 10 per page, into the same getArticleComments callback, and a null
     * bufferTime is skipped as above. Unlike getArticleComments, this chain is not
     * lifecycle-bound.
     */
    fun pkComments(
        pageNum: Int = 0,
        pkId: String?, uid: String?, bufferTime: String? = ""
    ) {
        val paramPkEntity = ParamPkEntity()
        paramPkEntity.pkId = pkId
        paramPkEntity.uid = uid
        paramPkEntity.pageNum = pageNum
        if (bufferTime != null)
            paramPkEntity.bufferTime = bufferTime
        paramPkEntity.pageSize = 10
        HttpUtil.getInstance().apiService.pkComments(paramPkEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(entity: List<CircleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view?.getArticleComments(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Pages the replies under one comment (commentId, 10 per page) and delivers them to
     * view.getReplies, which is a separate callback from the top-level comment list.
     */
    fun getCircleReplies(
        pageNum: Int = 0,
        commentId: String?, uid: String?,
        bufferTime: String? = ""
    ) {
        val paramArticleCommentEntity =
            ParamArticleCommentEntity()
        paramArticleCommentEntity.commentId = commentId
        paramArticleCommentEntity.uid = uid
        paramArticleCommentEntity.pageNum = pageNum
        if (bufferTime != null)
            paramArticleCommentEntity.bufferTime = bufferTime
        paramArticleCommentEntity.pageSize = 10
        HttpUtil.getInstance().apiService.getCircleReplies(paramArticleCommentEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(entity: List<CircleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view?.getReplies(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Is the friend-circle version of getCircleReplies, with the same fields, page size and
     * getReplies callback but no lifecycle binding.
     */
    fun getFriendReplyList(
        pageNum: Int = 0,
        commentId: String?, uid: String?, bufferTime: String? = ""
    ) {
        val paramFriendComment =
            ParamFriendComment()
        paramFriendComment.commentId = commentId
        paramFriendComment.uid = uid
        paramFriendComment.pageNum = pageNum
        if (bufferTime != null)
            paramFriendComment.bufferTime = bufferTime
        paramFriendComment.pageSize = 10
        HttpUtil.getInstance().apiService.getFriendReplyList(paramFriendComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(entity: List<CircleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view?.getReplies(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Posts bizId, uid and bizType to the upFindDiscovery endpoint and reports the outcome with
     * toasts rather than view callbacks. uid defaults to an empty string and bizType to 0.
     */
    fun upFindDiscovery(bizId: String?, uid: String? = "", bizType: Int = 0) {
        val paramUpFind = ParamUpFind()
        paramUpFind.bizId = bizId
        paramUpFind.uid = uid
        paramUpFind.bizType = bizType
        HttpUtil.getInstance().apiService.upFindDiscovery(paramUpFind)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(it: String) {
                    if (isViewAttached() && view != null) {
                        // The success toast is still gated on isViewAttached(), so nothing shows
                        // if the screen has gone.
                        ToastUtils.showShort("上发现成功")
                    }
                }

                // Overridden so that a server-side failure carrying a message is shown to the
                // user. super runs first so the base handling is kept, and a null msg shows
                // nothing.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Sends a like action for a circle comment by commentId. actionType defaults to 0 and uid to
     * an empty string, and both are sent as given.
     */
    fun circleLikeComment(commentId: String?, uid: String? = "", actionType: Int = 0) {
        val paramCircle = ParamCircle()
        paramCircle.commentId = commentId
        paramCircle.uid = uid
        paramCircle.actionType = actionType
        HttpUtil.getInstance().apiService.circleLikeComment(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(it: String) {
                    if (isViewAttached()) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

    /**
     * Pages the comments for a group dynamic, 10 per page, into getArticleComments. pageNum is
     * nullable here: a null value leaves pageNum as ParamCircle holds it instead of defaulting to
     * 0 as the other paging methods do.
     */
    fun groupDynamicComments(
        pageNum: Int?,
        dynamicId: String?,
        uid: String?
    ) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.pageSize = 10
        if (pageNum != null) {
            paramCircle.pageNum  = pageNum
        }
        HttpUtil.getInstance().apiService.groupDynamicComments(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(entity: List<CircleCommentEntity>) {
                    if (isViewAttached() && view != null) {
                        view?.getArticleComments(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Posts a comment to a group dynamic, with groupId and dynamicId both put into ParamCircle.
     * The endpoint called is getCircleComment, and success calls commentSuccess().
     */
    fun publishComment(
        groupId: String?,
        dynamicId: String?,
        uid: String?,
        content: String?
    ) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.groupId = groupId
        paramCircle.content = content
        HttpUtil.getInstance().apiService.getCircleComment(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view != null) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Replies to a group-circle comment by commentId but reports success through commentSuccess()
     * rather than replySuccess(), so the view receives the same signal as for a new comment.
     */
    fun circleDoReply(
        commentId: String?, uid: String?,
        content: String?
    ) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.commentId = commentId
        paramCircle.content = content
        HttpUtil.getInstance().apiService.circleDoReply(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view != null) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Creates an order for goodsId with goodsType and orderAmount and passes the resulting
     * OrderPayEntity to view.submitOrder. It pairs with doPay, which takes an order number rather
     * than goods details.
     */
    fun submitOrder(
        goodsId: String?,
        userId: String?, goodsType: Int = 0, orderAmount: Double = 0.0
    ) {
        val paramOrderEntity = ParamOrderEntity()
        paramOrderEntity.uid = userId
        // These casts leave the values unchanged because goodsType and orderAmount already have
        // these types. orderAmount defaults to 0.0.
        paramOrderEntity.goodsType = goodsType as Int
        paramOrderEntity.orderAmount = orderAmount as Double
        paramOrderEntity.goodsId = goodsId
        HttpUtil.getInstance().apiService.submitOrder(paramOrderEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<OrderPayEntity>() {
                override fun onNextImpl(s: OrderPayEntity) {
                    if (isViewAttached()) {
                        view.submitOrder(s)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Requests payment for an existing order by orderNo and passes the returned String straight to
     * view.doPay without inspecting it. Like submitOrder, this chain is bound to lifecycle.
     */
    fun doPay(orderNo: String?, uid: String?) {
        val paramOrderEntity = ParamOrderEntity()
        paramOrderEntity.uid = uid
        paramOrderEntity.orderNo = orderNo
        HttpUtil.getInstance().apiService.doPay(paramOrderEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(s: String) {
                    if (isViewAttached()) {
                        view.doPay(s)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

    /**
     * Deletes a circle resource: id is sent as bizId and delType as delTyp, defaulting to an empty
     * string. Success calls delCircleResSuccess().
     */
    fun delCircleRes(id: String?, delType: String? = "") {
        val paramDelCircle = ParamDelCircle()
        paramDelCircle.bizId = id
        paramDelCircle.delTyp = delType
        HttpUtil.getInstance().apiService.delCircleRes(paramDelCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String) {
                    if (isViewAttached() && view != null) {
                        view.delCircleResSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * Sends a like action for a friend-circle comment given by id. A null actionType leaves the
     * field on ParamFriendComment untouched, so the caller's value is sent only when one is
     * supplied.
     */
    fun friendDynamicLikeComment(
        actionType: Int?,
        id: String?, uid: String?
    ) {
        val paramFriendComment =
            ParamFriendComment()
        if (actionType != null) {
            paramFriendComment.actionType  = actionType
        }
        paramFriendComment.commentId = id
        paramFriendComment.uid =uid
        HttpUtil.getInstance().apiService.friendDynamicLikeComment(paramFriendComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached()) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

}

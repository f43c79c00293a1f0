/*
 * Drives the friend-circle feed screens. Each public method builds one request object, sends it
 * through the shared HttpUtil API service, and reports the outcome to the attached
 * FriendDynamicView. Every request is subscribed on the RxJava IO scheduler and observed on the
 * Android main thread, so the network call runs off the UI thread and the view callbacks run on
 * it. The presenter keeps no state of its own: the view and the isViewAttached flag come from
 * BasePresenter, and each callback rechecks attachment because the screen may be gone by the time
 * the response arrives. Paged loads send a fixed page size of 10. Only friendCircleCommunity,
 * mySelfFriendCircle and getFriendCircleCommentsList report failures to the view through
 * showError.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendCircle
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendComment
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendReplyDel
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.FriendDynamicView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendCircleDynamicPresenter : BasePresenter<FriendDynamicView>() {

    /**
     * Loads one page of the community feed. page and bufferTime are passed through unchanged, so
     * the caller owns the paging position. The list arrives at the view's getCommunityDynamicList.
     */
    fun friendCircleCommunity(page: Int, uid: String?, bufferTime: String?) {
        val circle = ParamFriendCircle()
        circle.uid = uid
        circle.pageNum = page
        circle.pageSize = 10
        circle.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.friendCircleCommunity(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FriendDynamicEntity>>() {
                override fun onNextImpl(t: List<FriendDynamicEntity>) {
                    // This check runs on the main thread when the response lands; if the view has
                    // been detached by then, the result is dropped and nothing is called.
                    if (isViewAttached && view != null) view?.apply {
                        getCommunityDynamicList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view!!.showError()
                    }
                }
            })
    }


    /**
     * Uses the same request shape as friendCircleCommunity but calls the mySelfFriendCircle
     * endpoint and delivers results to getFriendCircle instead. Callers may omit bufferTime.
     */
    fun mySelfFriendCircle(page: Int, uid: String?, bufferTime: String? = "") {
        val circle = ParamFriendCircle()
        circle.uid = uid
        circle.pageNum = page
        circle.pageSize = 10
        circle.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.mySelfFriendCircle(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FriendDynamicEntity>>() {
                override fun onNextImpl(t: List<FriendDynamicEntity>) {
                    if (isViewAttached && view != null) view?.apply {
                        getFriendCircle(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view!!.showError()
                    }
                }
            })
    }

    /**
     * Pages the top-level comments of one dynamic, identified by dynamicId. cmType 0 is also what
     * doCommentFriendCircle sends when posting, so listing and posting use the same value.
     */
    fun getFriendCircleCommentsList(page: Int, uid: String?, dynamicId: String?) {
        val comment = ParamFriendComment()
        comment.uid = uid
        comment.dynamicId = dynamicId
        comment.cmType = 0
        comment.pageNum = page
        comment.pageSize = 10
        HttpUtil.getInstance().apiService.getFriendCircleCommentsList(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                // The list is declared nullable here, so the view's getFriendCircleCommentsList
                // has to accept a nullable list.
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached && view != null) view?.apply {
                        getFriendCircleCommentsList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view!!.showError()
                    }
                }
            })
    }

    /**
     * Posts a new comment. The target goes in bizId, not in dynamicId as in the list query.
     * Success reuses commentSuccess, the same view callback that doReplyFriendCircle triggers.
     */
    fun doCommentFriendCircle(content: String?, uid: String?, bizId: String?) {
        val comment = ParamFriendComment()
        comment.uid = uid
        comment.bizId = bizId
        comment.cmType = 0
        comment.content = content

        HttpUtil.getInstance().apiService.doCommentFriendCircle(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Unlike the other comment calls, this one packs commentId into a ParamFriendCircle rather
     * than a ParamFriendComment, and that object is what the delFriendDynamicComment endpoint
     * receives.
     */
    fun delFriendDynamicComment(commentId: String?, uid: String?) {
        val circle = ParamFriendCircle()
        circle.uid = uid
        circle.commentId = commentId
        HttpUtil.getInstance().apiService.delFriendDynamicComment(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        delCommentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Deletes a single reply by replyId using its own ParamFriendReplyDel request type. Success
     * maps to delCommentAnswerSuccess, which is separate from the delCommentSuccess callback used
     * for whole comments.
     */
    fun delReplyFriendCircle(replyId: String?, uid: String?) {//删除回复信息
        val del = ParamFriendReplyDel()
        del.uid = uid
        del.replyId = replyId
        HttpUtil.getInstance().apiService.delReplyFriendCircle(del)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        delCommentAnswerSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
    /**
     * 删除朋友圈说说
     * */
    fun delFriendCircleDynamic(uid: String?, dynamicId: String?) {
        // Only uid and dynamicId are set; a delete sends no paging fields.
        val comment = ParamFriendComment()
        comment.uid = uid
        comment.dynamicId = dynamicId
        HttpUtil.getInstance().apiService.delFriendCircleDynamic(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        delDynamicSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Fetches the replies under one comment with only commentId set: no uid and no paging. The
     * result goes to the same getFriendCircleCommentsList callback as the paged comment list, so
     * the view receives both kinds of list through one method.
     */
    fun getFriendsCommentReplies(commentId: String?) {
        val comment = ParamFriendComment()
        comment.commentId = commentId
        HttpUtil.getInstance().apiService.getFriendsCommentReplies(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached && view != null) view?.apply {
                        getFriendCircleCommentsList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Sends a reply to the comment named by commentId. Like doCommentFriendCircle, it ends in
     * commentSuccess, so the view runs the same handler after either action.
     */
    fun doReplyFriendCircle(commentId: String?, content: String?, uid: String?) {//回复评论信息
        val comment = ParamFriendComment()
        comment.commentId = commentId
        comment.content = content
        comment.uid = uid
        HttpUtil.getInstance().apiService.doReplyFriendCircle(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Sends a like action for a comment identified by commentId. likeDynamic sends the same kind
     * of request for a whole dynamic, using dynamicId.
     */
    fun friendDynamicLikeComment(actionType: Int?, commentId: String?, uid: String?) {
        val comment = ParamFriendComment()
        // A null actionType leaves whatever default ParamFriendComment assigns, and the request
        // still goes out rather than being skipped.
        if (actionType != null) {
            comment.actionType = actionType
        }
        comment.commentId = commentId
        comment.uid = uid
        HttpUtil.getInstance().apiService.friendDynamicLikeComment(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) view?.apply {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Mirrors friendDynamicLikeComment but calls friendDynamicLikeDynamic, sending dynamicId
     * instead of commentId.
     */
    fun likeDynamic(actionType: Int?, dynamicId: String?, uid: String?) {
        val comment = ParamFriendComment()
        if (actionType != null) {
            comment.actionType = actionType
        }
        comment.dynamicId = dynamicId
        comment.uid = uid
        HttpUtil.getInstance().apiService.friendDynamicLikeDynamic(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) view?.apply {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 获取好友的朋友圈信息
     * */
    fun getHimSelfCircle(page: Int, userId: String?) {
        // Loads another user's posts. userId is sent in the uid field, the same field the other
        // methods fill from their uid parameter. No bufferTime is set, and results go to
        // getUserDynamic.
        val circle = ParamFriendCircle()
        circle.pageSize = 10
        circle.pageNum = page
        circle.uid = userId
        HttpUtil.getInstance().apiService.getHimSelfCircle(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FriendDynamicEntity>>() {
                override fun onNextImpl(t: List<FriendDynamicEntity>) {
                    if (isViewAttached) {
                        view!!.getUserDynamic(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Pages the replies under one comment. page defaults to 0 here, while the other paged methods
     * require the caller to pass it.
     */
    fun getFriendReplyList(
        page: Int = 0,
        commentId: String?,
        uid: String?,
        bufferTime: String? = ""
    ) {
        val comment = ParamFriendComment()
        comment.commentId = commentId
        comment.uid = uid
        comment.pageNum = page
        // A null bufferTime leaves the request field untouched instead of overwriting it with
        // null.
        if (bufferTime != null) {
            comment.bufferTime = bufferTime
        }
        comment.pageSize = 10
        HttpUtil.getInstance().apiService.getFriendReplyList(comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                // The page is handed to getReplies, a callback separate from the
                // getFriendCircleCommentsList callback that getFriendsCommentReplies uses.
                override fun onNextImpl(list: List<CircleCommentEntity>?) {
                    if (isViewAttached && view != null) view?.apply {
                        getReplies(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

}

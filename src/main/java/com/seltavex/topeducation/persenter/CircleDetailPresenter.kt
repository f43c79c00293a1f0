/*
 * Sends the actions of a circle post's detail screen to the server through HttpUtil's api service
 * and passes the results to CircleDetailView. These actions include loading a post, its comments
 * and replies, liking, commenting, replying, deleting, featuring, joining a group and opening a
 * private chat. Every method builds a fresh parameter object from its arguments, runs the request
 * on the io scheduler and handles the response on the Android main thread in an anonymous
 * BaseRxObserver3 subclass. Each callback checks isViewAttached first, so a response that arrives
 * after the view is gone changes nothing. The presenter declares no fields, so calls share no
 * state here and may run in any order. onErrorImpl is empty in every method, and only
 * getCircleDynamicInfo overrides onDataFail.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamDynamic
import com.seltavex.topeducation.business.ParamDynamicDel
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.ParamRoseChoose
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendReplyDel
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CircleDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * BasePresenter is parameterised with CircleDetailView, the type whose callbacks the success
 * handlers below invoke.
 */
class CircleDetailPresenter : BasePresenter<CircleDetailView>() {

    /**
     *获取好友动态
     */
    fun getRosterUserDynamics(page: String?, uid: String?) {
        // The caller passes the page number as text, and it is parsed here. A non-numeric value
        // such as "a" makes toInt throw before any request is sent. A null value leaves pageNum at
        // ParamCircle's default.
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        if (page != null) {
            paramCircle.pageNum = page.toInt()
        }
        // Page size is fixed at 10. For example, page "2" requests pageNum 2 with pageSize 10.
        paramCircle.pageSize = 10
        HttpUtil.getInstance().apiService.getRosterUserDynamics(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                override fun onNextImpl(t: List<CircleDynamicEntity>?) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     *通讯录中的好友信息
     */
    fun userRoseInfo(uid: String?) {
        // The request identifies the contact only by uid.
        val roseChoose = ParamRoseChoose()
        roseChoose.uid = uid
        HttpUtil.getInstance().apiService.userRoseInfo(roseChoose).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<RosterEntity>() {
                override fun onNextImpl(t: RosterEntity?) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * dynamicId names the post, groupId its group and content the comment text. Nothing is
     * validated here, so null values go to the server as they are.
     */
    fun publishComment(groupId: String?, dynamicId: String?, uid: String?, content: String?) {
        val paramCircle = ParamCircle(
        )
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.groupId = groupId
        paramCircle.content = content
        HttpUtil.getInstance().apiService.getCircleComment(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    // The non-null check must come before view!!, or the assertion could throw if
                    // the view were cleared while the request was in flight.
                    if (isViewAttached && view != null) {
                        view!!.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * page is already an Int here, unlike getRosterUserDynamics. Null keeps ParamCircle's default
     * pageNum, and each page holds 10 comments.
     */
    fun groupDynamicComments(page: Int?, dynamicId: String?, uid: String?) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.pageSize = 10
        if (page != null) {
            paramCircle.pageNum = page
        }
        HttpUtil.getInstance().apiService.groupDynamicComments(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached) {
                        // Each CircleCommentEntity is copied into a new RosterCommentEntity.
                        // nickName becomes roseName and avatarUrl becomes roseUrl, and id, uid,
                        // content, createTime, replyCnt, goodCnt and isHasGood keep their names. A
                        // null list reaches the view as null, and an empty list reaches it as an
                        // empty list.
                        view.groupDynamicComments(t?.map { c -> RosterCommentEntity().also { r -> r.id = c.id; r.uid = c.uid; r.content = c.content; r.createTime = c.createTime; r.roseName = c.nickName; r.roseUrl = c.avatarUrl; r.replyCnt = c.replyCnt; r.goodCnt = c.goodCnt; r.isHasGood = c.isHasGood } })
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * actionType defaults to 0 when omitted and is sent unchanged. The dynamic_id targets a post,
     * whereas clickCommentGood targets a comment.
     */
    fun clickGoodDynamic(actionType: Int = 0, user_id: String?, dynamic_id: String?) {
        val paramCircleClickGood = ParamCircleClickGood()
        // The server's reply string is not read by the success handler below.
        paramCircleClickGood.actionType = actionType
        paramCircleClickGood.dynamicId = dynamic_id
        paramCircleClickGood.uid = user_id
        HttpUtil.getInstance().apiService.clickGoodDynamic(paramCircleClickGood)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     *点赞评论
     */
    fun clickCommentGood(actionType: Int = 0, user_id: String?, commentId: String?) {
        // The request uses the same ParamCircleClickGood type as clickGoodDynamic but fills
        // commentId instead of dynamicId. It therefore liking a comment rather than a post.
        val paramCircleClickGood = ParamCircleClickGood()
        paramCircleClickGood.actionType = actionType
        paramCircleClickGood.commentId = commentId
        paramCircleClickGood.uid = user_id
        HttpUtil.getInstance().apiService.commentGood(paramCircleClickGood)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached && view != null) {
                        // On success only clickCommentGoodSuccess is called. The reply string and
                        // the new like state are not forwarded, so the view must update its own
                        // counts.
                        view!!.clickCommentGoodSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * commentId is the comment being answered. No groupId or dynamicId is sent, unlike
     * publishComment.
     */
    fun circleDoReply(commentId: String?, uid: String?, content: String?) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.commentId = commentId
        paramCircle.content = content
        HttpUtil.getInstance().apiService.circleDoReply(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        // Replies report through the same commentSuccess callback as
                        // publishComment, so the view cannot tell from this call which of the two
                        // succeeded.
                        view!!.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     *评论的回复
     */
    fun groupDynamicReplies(commentId: String?) {
        // Only commentId is sent, with no page size or page number, so paging is left to the
        // server's defaults.
        val paramCircle = ParamCircle()
        paramCircle.commentId = commentId
        HttpUtil.getInstance().apiService.groupDynamicReplies(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<RosterCommentEntity>>() {
                override fun onNextImpl(t: List<RosterCommentEntity>?) {
                    if (isViewAttached && view != null) {
                        // The server already returns RosterCommentEntity here, so no mapping is
                        // needed. The list goes to the same groupDynamicComments callback that
                        // top-level comments use.
                        view?.groupDynamicComments(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     *私聊用户pcid
     */
    fun getSinglePCID(uid: String?, targetId: String?) {
        // uid is stored as beUid and targetId as zuUid. The returned string, which may be null,
        // goes directly to view.getSinglePCID.
        val paramCirclePrivateId = ParamCirclePrivateId()
        paramCirclePrivateId.beUid = uid
        paramCirclePrivateId.zuUid = targetId
        HttpUtil.getInstance().apiService.getSinglePCID(paramCirclePrivateId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view!!.getSinglePCID(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    fun joinGroup(user_id: String?, groupId: String?) {
        val paramCircle = ParamCircle()
        // joinGroup and reqJoinGroup send identical ParamCircle fields. They differ only in the
        // endpoint and in the view callback, joinSuccess or reqJoinGroup.
        paramCircle.groupId = groupId
        paramCircle.uid = user_id
        HttpUtil.getInstance().apiService.joinGroup(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached && view != null) {
                        view!!.joinSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     *群聊邀请
     */
    fun reqJoinGroup(user_id: String?, groupId: String?) {
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = user_id
        // The same groupId and uid pair is posted to reqJoinGroup. On success the view's
        // reqJoinGroup is called with no result data.
        HttpUtil.getInstance().apiService.reqJoinGroup(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached && view != null) {
                        view!!.reqJoinGroup()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     *删除动态
     */
    fun delGroupDynamic(dynamicId: String?, user_id: String?) {
        // Deleting a post uses ParamDynamicDel rather than ParamCircle, carrying only the post id
        // and the acting user.
        val paramDynamicDel = ParamDynamicDel()
        paramDynamicDel.dynamicId = dynamicId
        paramDynamicDel.uid = user_id
        HttpUtil.getInstance().apiService.delGroupDynamic(paramDynamicDel)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view!!.delGroupDynamic()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 删除评论
     */
    fun delCircleDynamicComment(commentId: String?, user_id: String?) {
        val paramCircle = ParamCircle()
        paramCircle.commentId = commentId
        paramCircle.uid = user_id
        // The comment is deleted by commentId together with the acting uid. On success the view's
        // delComment is called.
        HttpUtil.getInstance().apiService.delCircleDynamicComment(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view!!.delComment()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     *删除评论回复
     */
    fun delReplyCircle(replyId: String?, uid: String?) {
        val paramFriendReplyDel = ParamFriendReplyDel()
        paramFriendReplyDel.uid = uid
        paramFriendReplyDel.replyId = replyId
        // Reply deletion uses ParamFriendReplyDel. It reports through the same delComment callback
        // as delCircleDynamicComment, so one view handler serves both.
        HttpUtil.getInstance().apiService.delReplyCircle(paramFriendReplyDel)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view!!.delComment()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 设置动态精选
     */
    fun choiceGroupDynamic(dynamicId: String?, user_id: String?) {
        val paramCircle = ParamCircle()
        paramCircle.dynamicId = dynamicId
        paramCircle.uid = user_id
        // actionType is fixed at 0 here. In the like methods, by contrast, the caller supplies it.
        paramCircle.actionType = 0
        HttpUtil.getInstance().apiService.choiceGroupDynamic(paramCircle)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     *获取动态详细信息
     */
    fun getCircleDynamicInfo(dynamicId: String?, uid: String?) {
        // The post is fetched by dynamicId, together with the viewing uid. A successful result,
        // possibly null, is forwarded to view.getCircleDynamicInfo.
        val paramDynamic = ParamDynamic()
        paramDynamic.dynamicId = dynamicId
        paramDynamic.uid = uid
        HttpUtil.getInstance().apiService.getCircleDynamicInfo(paramDynamic)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseRxObserver3<CircleDynamicEntity>() {
                override fun onNextImpl(t: CircleDynamicEntity?) {
                    if (isViewAttached && view != null) {
                        view!!.getCircleDynamicInfo(t)
                    }
                }

                // This is the only method that reacts to a server-reported failure. super runs
                // first, so the base class's own handling still happens before the view is told
                // anything.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (isViewAttached && view != null) {
                        // A null message skips the toast but still falls through to
                        // dynamicNotExist. The code value is not inspected, so every failure
                        // reported here is treated as a missing post.
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                        }
                        view!!.dynamicNotExist()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}

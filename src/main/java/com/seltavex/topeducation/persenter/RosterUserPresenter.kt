/*
 * Backs a user's profile screen: it loads that user's posts and profile data, likes posts and
 * comments, posts, lists and deletes comments, fetches a private chat id and deletes posts. Every
 * method follows the same path: it fills a request object, calls the matching endpoint on the api
 * service, runs the request on the IO scheduler and handles the result on the Android main thread.
 * A result reaches the RosterUserView only while the view is attached. Every onErrorImpl body is
 * empty, so a failed request calls nothing on the view. Unlike SayGoodPresenter, these calls are
 * not bound to a lifecycle. The only shared state is the attached view that comes from
 * BasePresenter.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamDynamicDel
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.ParamRoseChoose
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.RosterUserView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RosterUserPresenter : BasePresenter<RosterUserView>() {
    fun getRosterUserDynamics(page: String?, uid: String?) {
        val paramMineCircle = ParamCircle()
        paramMineCircle.uid = uid
        // The page arrives as a string and is converted with toInt, so "2" becomes pageNum 2. A
        // null page leaves pageNum at its default in ParamCircle. A non-numeric string throws
        // NumberFormatException in the caller before any request is sent.
        page?.let { paramMineCircle.pageNum = it.toInt() }
        // The page size is fixed at 10, so page 3 asks for items 21 to 30.
        paramMineCircle.pageSize = 10
        // subscribeOn keeps the network call off the main thread, and observeOn delivers
        // onNextImpl on the main thread, where the view can touch its widgets.
        HttpUtil.getInstance()
                .apiService
                .getRosterUserDynamics(paramMineCircle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                    override fun onNextImpl(t: List<CircleDynamicEntity>?) {
                        // The reply can arrive after the screen is gone, so the presenter checks
                        // both the attach flag and the view reference before using the view.
                        if (isViewAttached && view != null) {
                            // A null list is passed through unchanged, so the view has to handle
                            // null as well as empty.
                            view.getRosterUserDynamics(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun userRoseInfo(uid: String?) {
        val paramRoseChoose = ParamRoseChoose()
        // Only the uid is set, so the profile is looked up by user id alone.
        paramRoseChoose.uid = uid
        HttpUtil.getInstance()
                .apiService
                .userRoseInfo(paramRoseChoose)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<RosterEntity>() {
                    override fun onNextImpl(t: RosterEntity?) {
                        if (isViewAttached && view != null) {
                            view?.getRosterUser(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun clickCommentGood(actionType: Int = 0, user_id: String?, commentId: String?) {
        val paramCircleClickGood = ParamCircleClickGood()
        paramCircleClickGood.actionType = actionType
        // This fills the same request type as clickGoodDynamic, but it sets commentId instead of
        // dynamicId, so the endpoint decides what is liked.
        paramCircleClickGood.commentId = commentId
        paramCircleClickGood.uid = user_id
        HttpUtil.getInstance()
                .apiService
                .commentGood(paramCircleClickGood)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

    fun modifyRoseImg(uid: String?, roseImg: String?) {
        val paramRoseChoose = ParamRoseChoose()
        paramRoseChoose.uid = uid
        // The image value goes into the field named roesImg, exactly as ParamRoseChoose spells it.
        paramRoseChoose.roesImg = roseImg
        HttpUtil.getInstance()
                .apiService
                .modifyRoseImg(paramRoseChoose)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && view != null) {
                            // The server's reply string is discarded, and the view is only told
                            // that the change succeeded.
                            view?.modifyRoseImg()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 点击点赞按钮
     */
    fun clickGoodDynamic(actionType: Int = 0, user_id: String?, dynamic_id: String?) {
        val paramCircleClickGood = ParamCircleClickGood()
        paramCircleClickGood.actionType = actionType
        // Here dynamicId is set instead of commentId, and the request goes to clickGoodDynamic
        // rather than commentGood.
        paramCircleClickGood.dynamicId = dynamic_id
        paramCircleClickGood.uid = user_id
        HttpUtil.getInstance()
                .apiService
                .clickGoodDynamic(paramCircleClickGood)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
     * 发表评论
     */
    fun publishComment(groupId: String?, dynamicId: String?, uid: String?, content: String?) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.groupId = groupId
        // The new comment is sent through the getCircleComment endpoint, with the group, post and
        // author ids alongside it.
        paramCircle.content = content
        HttpUtil.getInstance()
                .apiService
                .getCircleComment(paramCircle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && view != null) {
                            // commentSuccess receives no data, so the new comment is not handed to
                            // the view.
                            view.commentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 圈子 动态 评论列表
     */
    fun groupDynamicComments(page: Int?, dynamicId: String?, uid: String?) {
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.pageSize = 10
        // A null page leaves pageNum at the ParamCircle default. Page size is fixed at 10 by the
        // line above.
        page?.let { paramCircle.pageNum = it }
        HttpUtil.getInstance()
                .apiService
                .groupDynamicComments(paramCircle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(t: List<CircleCommentEntity>?) {
                        if (isViewAttached) {
                            // Each CircleCommentEntity is copied into a new RosterCommentEntity,
                            // in the same order. nickName becomes roseName and avatarUrl becomes
                            // roseUrl, while id, uid, content, createTime, replyCnt, goodCnt and
                            // isHasGood keep their names. For example, 3 comments in give 3
                            // entities out. A null list stays null because of the safe call.
                            view.groupDynamicComments(t?.map { c -> RosterCommentEntity().also { r -> r.id = c.id; r.uid = c.uid; r.content = c.content; r.createTime = c.createTime; r.roseName = c.nickName; r.roseUrl = c.avatarUrl; r.replyCnt = c.replyCnt; r.goodCnt = c.goodCnt; r.isHasGood = c.isHasGood } })
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 获取私聊id
     */
    fun getSinglePCID(uid: String?, targetId: String?) {
        val paramCirclePrivateId = ParamCirclePrivateId()
        // The argument order matters: uid fills beUid and targetId fills zuUid.
        paramCirclePrivateId.beUid = uid
        paramCirclePrivateId.zuUid = targetId
        HttpUtil.getInstance()
                .apiService
                .getSinglePCID(paramCirclePrivateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && view != null) {
                            // The view receives the chat id string exactly as returned, which may
                            // be null.
                            view.getSinglePCID(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 删除群动态
     */
    fun delGroupDynamic(dynamicId: String?, user_id: String?) {
        val paramDynamicDel = ParamDynamicDel()
        paramDynamicDel.dynamicId = dynamicId
        // The deleting user's id travels with the post id, so the endpoint receives both ids for
        // the deletion.
        paramDynamicDel.uid = user_id
        HttpUtil.getInstance()
                .apiService
                .delGroupDynamic(paramDynamicDel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && view != null) {
                            view.delGroupDynamic()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
    /**
     * 删除动态评论
     */
    fun delCircleDynamicComment(commentId: String?, user_id: String?) {
        val paramCircle = ParamCircle()
        // ParamCircle is reused here with only commentId and uid set. Its other fields keep their
        // defaults.
        paramCircle.commentId = commentId
        paramCircle.uid = user_id
        HttpUtil.getInstance()
                .apiService
                .delCircleDynamicComment(paramCircle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && view != null) {
                            // delComment gets no id, so the view must already know which comment
                            // it asked to remove.
                            view.delComment()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
}

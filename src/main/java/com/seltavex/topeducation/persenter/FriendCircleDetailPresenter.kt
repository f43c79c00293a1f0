/*
 * Backs a dynamic's detail view. It loads one dynamic and sends requests to delete a dynamic, a
 * comment or a reply, to like a dynamic or a comment, and to post a comment. Each method fills a
 * request parameter object and calls apiService through HttpUtil on the io scheduler, observing
 * the result on the Android main thread. While the view is attached, it then calls one success
 * method on FriendDynamicDetailView. The methods keep no state between calls, and none of them
 * reloads the dynamic after a change. ParamFriendComment is shared by several requests, and each
 * request sets only the fields it needs.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamFriendDynamic
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendCircle
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendComment
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendReplyDel
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.FriendDynamicDetailView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendCircleDetailPresenter : BasePresenter<FriendDynamicDetailView>() {
    fun getFriendDynamicInfo(dynamicId:String?,uid:String?) {
        var param=ParamFriendDynamic().apply {
            this.uid=uid
            this.dynamicId=dynamicId
        }
        HttpUtil.getInstance().apiService.getFriendDynamicInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseRxObserver3<FriendDynamicEntity>() {
                // The entity may be null and is passed to view.getDynamicInfo as received.
                override fun onNextImpl(t: FriendDynamicEntity?) {
                    if (isViewAttached()&&view!=null){
                        view.getDynamicInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * Only commentId and uid are set. The returned String is never read, so any successful
     * emission counts as a deleted comment.
     */
    fun delFriendDynamicComment(commentId:String?, uid: String?) {
        var param=ParamFriendCircle().apply {
            this.uid=uid
            this.commentId=commentId
        }
        HttpUtil.getInstance().apiService.delFriendDynamicComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null){
                        view.delCommentSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * Deletes one reply to a comment. Like the other delete calls, it reports success through
     * view.delCommentAnswerSuccess without looking at the returned String.
     */
    fun delReplyFriendCircle(replyId: String?, uid: String?) {
        var param= ParamFriendReplyDel().apply {
            this.uid=uid
            this.replyId=replyId
        }
        HttpUtil.getInstance().apiService.delReplyFriendCircle(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null){
                        view.delCommentAnswerSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * Note the argument order: uid comes first here, while the other methods in this class take
     * uid last. The request reuses ParamFriendComment with only uid and dynamicId set.
     */
    fun delFriendCircleDynamic(uid:String?,dynamicId: String?) {
        var param= ParamFriendComment().apply {
            this.uid=uid
            this.dynamicId=dynamicId
        }
        HttpUtil.getInstance().apiService.delFriendCircleDynamic(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null){
                        view.delDynamicSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 点赞或去掉点赞评论
     */
    fun friendDynamicLikeComment(actionType: Int?,commentId:String?,uid:String?) {
        var params=ParamFriendComment().apply {
            // A null actionType leaves the field at the value ParamFriendComment starts with
            // instead of overwriting it.
            if (actionType != null) {
                this.actionType=actionType
            }
            this.commentId=commentId
            this.uid=uid
        }

        HttpUtil.getInstance().apiService.friendDynamicLikeComment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()){
                        view
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * Sends the same kind of ParamFriendComment as friendDynamicLikeComment, with dynamicId in
     * place of commentId. It tells the view through clickGoodsSuccess when the call succeeds.
     */
    fun likeDynamic(actionType: Int?,dynamicId:String?,uid:String?) {
        var params=ParamFriendComment().apply {
            // As in friendDynamicLikeComment, a null actionType leaves the default in place.
            if (actionType != null) {
                this.actionType=actionType
            }
            this.dynamicId=dynamicId
            this.uid=uid
        }

        HttpUtil.getInstance().apiService.friendDynamicLikeDynamic(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null){
                        view.clickGoodsSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * Posts a comment whose text, author uid and bizId come from the arguments. This method always
     * sets cmType to 0, so callers cannot choose another value.
     */
    fun doCommentFriendCircle(content:String?, uid: String?,bizId: String?) {
        var param= ParamFriendComment().apply {
            this.uid=uid
            this.bizId=bizId
            cmType=0
            this.content=content
        }
        HttpUtil.getInstance().apiService.doCommentFriendCircle(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null){
                        view.commentSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

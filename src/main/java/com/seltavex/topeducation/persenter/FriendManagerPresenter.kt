/*
 * Wraps friend-management requests for a FriendManagerView: deleting friends, setting remarks,
 * fetching a user's profile, checking friendship and sending friend requests. Every method builds
 * a parameter object, subscribes on the io scheduler, observes on the main thread and touches the
 * view only while isViewAttached() holds. Delete and both remark edits share the single
 * view.modifySuccess callback, so the callback alone does not tell the view which one finished.
 * friendHasShip reads the raw ResultEntity and checks its code itself, while the other calls use
 * BaseRxObserver3, whose onNextImpl receives the unwrapped value.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamModifyRemark
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.FriendManagerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendManagerPresenter : BasePresenter<FriendManagerView>() {
    /**
     * 删除好友
     */
    fun delFriend(targetId: String?, uid: String?) {
        // The friend is sent as fid and the acting user as uid, and modifyFriendRemark fills the
        // same two fields.
        val paramFriend = ParamFriend()
        paramFriend.uid = uid
        paramFriend.fid = targetId
        HttpUtil.getInstance()
            .apiService
            .delFriend(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                // The response string is not read, so any call to onNextImpl counts as a
                // successful delete.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 修改好友备注
     */
    fun modifyFriendRemark(targetId: String, uid: String?, remarkName: String?) {
        // Unlike modifyRemark, this sends a ParamFriend through modifyFriendRemark and carries the
        // target in fid.
        val paramFriend = ParamFriend()
        paramFriend.uid = uid
        paramFriend.fid = targetId
        paramFriend.remarkName = remarkName
        HttpUtil.getInstance()
            .apiService
            .modifyFriendRemark(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 修改备注
     */
    fun modifyRemark(targetId: String, uid: String?, remarkName: String?) {
        // The target goes in as toUid inside a ParamModifyRemark, through an endpoint separate
        // from modifyFriendRemark.
        val paramModifyRemark = ParamModifyRemark()
        paramModifyRemark.uid = uid
        paramModifyRemark.toUid = targetId
        paramModifyRemark.remarkName = remarkName
        HttpUtil.getInstance()
            .apiService
            .modifyRemark(paramModifyRemark)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(userId: String?) {
        val infoEntity = ParamUserInfo()
        infoEntity.uid = userId
        HttpUtil.getInstance()
            .apiService
            .getUserInfo(infoEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserInfoEntity?>() {
                override fun onNextImpl(t: UserInfoEntity?) {
                    // A null user info is dropped, so the view's getUserInfo is only ever called
                    // with a non-null entity.
                    if (isViewAttached() && t != null) {
                        view.getUserInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 是否是好友
     */
    fun friendHasShip(fid: String?, userId: String?) {
        val paramFriend = ParamFriend()
        paramFriend.fid = fid
        paramFriend.uid = userId
        HttpUtil.getInstance()
            .apiService
            .friendHasShip(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String?>?>() {
                // Only code 0 forwards t.result, which may itself be null. Other codes and null
                // responses leave the view untouched.
                override fun onNextImpl(t: ResultEntity<String?>?) {
                    if (isViewAttached() && t != null) {
                        t.apply {
                            if (code == 0) {
                                if (view != null) {
                                    view.friendHasShip(t.result) }
                            }
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 申请添加好友
     */
    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?) {
        val requestAddFriend = ParamRequestAddFriend()
        requestAddFriend.fromUserId = fromUserId
        requestAddFriend.toUserId = toUserId
        requestAddFriend.verifyMsg = verifyMsg
        HttpUtil.getInstance()
            .apiService
            .requestAddFriend(requestAddFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    // Unlike the FriendListPresenter variant, the toast is shown only for a
                    // non-null response string.
                    if (isViewAttached() && t != null) {
                        ToastUtils.showShort("好友申请已发送")
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    // This runs after the base onDataFail, and the server's msg is shown only when
                    // it is present.
                    if (isViewAttached() && msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}

/*
 * Backs a chat screen. Its read requests fetch user info, group chat info, circle group info, a
 * roster, friendship status and a system announcement, and one write request sends a friend
 * application. Each method builds its parameter object, calls the API service on the RxJava IO
 * scheduler and handles the reply on the Android main thread through an anonymous BaseRxObserver3.
 * Results go to a matching ChatView method only while isViewAttached holds, while the friend
 * request shows toasts instead. Every onErrorImpl body is empty, so failures leave the view
 * unchanged.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.MsgAnnouncement
import com.seltavex.topeducation.business.ParamBase
import com.seltavex.topeducation.business.ParamFriendShip
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.ChatView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatPresenter : BasePresenter<ChatView>() {

    fun getUserInfo(userId: String?) {
        val param = ParamUserInfo()
        param.uid = userId
        HttpUtil.getInstance().getApiService().getUserInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserInfoEntity?>() {
                override fun onNextImpl(t: UserInfoEntity?) {
                    // A null entity is not forwarded, so the view's getUserInfo only ever receives
                    // a non-null UserInfoEntity.
                    if (isViewAttached && t != null) {
                        view.getUserInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    fun groupChatInfo(groupChatId: String?) {
        val param = ParamGroupChat()
        param.groupChatId = groupChatId
        // uid is read from SpUtil under the key userId at call time, not taken from a parameter.
        param.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance().getApiService().groupChatInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<GroupChatEntity?>() {
                override fun onNextImpl(groupChatEntity: GroupChatEntity?) {
                    // Unlike getUserInfo, a null groupChatEntity is still passed to
                    // getFriendGroupChat, so the view must handle null.
                    if (isViewAttached && view != null) {
                        view.getFriendGroupChat(groupChatEntity)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {
                }
            })
    }

    /**
     * Takes uid from the caller, whereas groupChatInfo and getPChatUserRoster read it from SpUtil.
     */
    fun getGroupInfo(groupId: String?, uid: String?) {
        val param = ParamCircle()
        param.groupId = groupId
        param.uid = uid
        HttpUtil.getInstance().getApiService().getGroupInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleGroupEntity?>() {
                override fun onNextImpl(t: CircleGroupEntity?) {
                    if (isViewAttached && view != null) {
                        view.getCircleGroupInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    fun getPChatUserRoster(groupChatId: String) {
        val param = ParamCirclePrivateId()
        // The groupChatId argument is sent in the pcId field, and uid again comes from SpUtil
        // under the key userId.
        param.pcId = groupChatId
        param.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance().getApiService().getPChatUser(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<RosterEntity?>() {
                override fun onNextImpl(t: RosterEntity?) {
                    if (isViewAttached && view != null) {
                        // A null RosterEntity is passed on as well, so getRosterEntity must accept
                        // null.
                        view.getRosterEntity(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    fun hasHisShip(fid: String?, uid: String?) {
        val param = ParamFriendShip()
        param.fid = fid
        param.uid = uid
        HttpUtil.getInstance().getApiService().hasHisShip(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<Boolean?>() {
                override fun onNextImpl(t: Boolean?) {
                    if (isViewAttached && view != null) {
                        // The Boolean is nullable and passed as is, so the view's hasHisShip can
                        // receive true, false or null.
                        view.hasHisShip(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?) {
        val param = ParamRequestAddFriend()
        param.fromUserId = fromUserId
        param.toUserId = toUserId
        param.verifyMsg = verifyMsg
        HttpUtil.getInstance().getApiService().requestAddFriend(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    // On success only a short toast saying the friend request was sent is shown;
                    // no ChatView method is called.
                    if (isViewAttached && t != null) {
                        ToastUtils.showShort("好友申请已发送")
                    }
                }

                // When the observer reports a failure with a code and message, super.onDataFail
                // runs first so the base observer's own handling still happens. The message is
                // then shown as a toast if the view is attached and the message is non-null.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (isViewAttached && msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

    fun sysAnnouncement(userId: String?) {
        val param = ParamBase()
        HttpUtil.getInstance().getApiService().sysAnnouncement(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<MsgAnnouncement?>() {
                override fun onNextImpl(t: MsgAnnouncement?) {
                    // Only a non-null announcement reaches the view's sysAnnouncement.
                    if (isViewAttached && t != null) {
                        view.sysAnnouncement(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })


    }
}

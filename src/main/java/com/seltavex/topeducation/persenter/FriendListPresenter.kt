/*
 * Drives a FriendListView through friend-related server calls: loading friends, pending requests
 * and recommendations, accepting and sending friend requests, and reading message red-dot state.
 * Every call builds its parameter object, runs on the io scheduler and delivers on the main
 * thread, and view updates happen only while isViewAttached() is true. The three list queries all
 * report through view.getFriends, so the view receives their results in arrival order with nothing
 * marking which request produced them. Accepting a request also sends a chat message through
 * RongIM and posts an EventBus event.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.FriendListView
import com.seltavex.topeducation.widget.MessageEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import org.greenrobot.eventbus.EventBus

class FriendListPresenter : BasePresenter<FriendListView>() {
    fun myFriends(userId: String?) {
        val friend = ParamFriend()
        friend.uid = userId
        HttpUtil.getInstance()
            .apiService
            .myFriends(friend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    // The result list is forwarded unchanged and may be null when the response or
                    // its list is null.
                    if (isViewAttached() && view != null) {
                        view.getFriends(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 批量新朋友列表
     */
    fun requestAddFriendList(userId: String?, mobile: String? = "") {
        val friend = ParamFriend()
        friend.uid = userId
        // A null mobile leaves friend.mobile unset. Calling without the argument uses the non-null
        // default, which is assigned, so a caller must pass null explicitly to leave the field
        // out.
        mobile?.let {
            friend.mobile = mobile
        }
        HttpUtil.getInstance()
            .apiService
            .requestAddFriendList(friend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    if (isViewAttached() && view != null) {
                        view.getFriends(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 好友申请通过
     */
    fun addFriend(fid: String?, userId: String?) {
        val friend = ParamFriend()
        friend.fid = fid
        friend.uid = userId
        HttpUtil.getInstance()
            .apiService
            .addFriend(friend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String?>>() {
                override fun onNextImpl(t: ResultEntity<String?>?) {
                    if (isViewAttached() && view != null) {
                        // Only a code of 0 counts as acceptance. Any other code, or a null
                        // response, sends nothing and posts no event.
                        if (t != null && t.code == 0) {
                            //发送通知
                            val content = "我通过了你的朋友验证请求，现在我们可以开始聊天了"
                            val textMessage = TextMessage.obtain(content)
                            // The message targets the private conversation with fid, the user
                            // whose request was just accepted.
                            val message = Message.obtain(
                                fid,
                                Conversation.ConversationType.PRIVATE,
                                textMessage
                            )
                            // The same text is used as the message body and as both extra string
                            // arguments of sendMessage.
                            RongIM.getInstance()
                                .sendMessage(
                                    message,
                                    content,
                                    content,
                                    object : IRongCallback.ISendMessageCallback {
                                        override fun onAttached(message: Message?) {
                                        }

                                        override fun onSuccess(message: Message?) {
                                        }

                                        override fun onError(
                                            message: Message?,
                                            errorCode: RongIMClient.ErrorCode?
                                        ) {
                                        }
                                    })
                            // The event is posted right after sendMessage is started, without
                            // waiting for its callback, so listeners on the default bus see code
                            // 3006 whether or not the chat message is delivered.
                            EventBus.getDefault().post(MessageEvent(3006))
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
                // The toast shows whenever onNextImpl runs while the view is attached, even when t
                // is null.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        ToastUtils.showShort("好友申请已发送")
                    }
                }

                // A server-reported failure first goes through the base onDataFail, and then msg
                // is shown as a toast. Unlike the FriendManagerPresenter version, a null msg is
                // not filtered out here.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (isViewAttached()) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 好友推荐
     */
    fun recommendFriends(userId: String?) {
        // This sends the same ParamFriend shape as myFriends, with only uid set, and the results
        // land in the same getFriends callback.
        val friend = ParamFriend()
        friend.uid = userId
        HttpUtil.getInstance()
            .apiService
            .recommendFriends(friend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    if (isViewAttached() && view != null) {
                        view.getFriends(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 消息红点
     */
    fun msgPoints(uid: String?) {
        val infoEntity = ParamUserInfo()
        infoEntity.uid = uid
        HttpUtil.getInstance()
            .apiService
            .msgPoints(infoEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<MsgRedDotEntity?>() {
                // BaseRxObserver3 passes the MsgRedDotEntity directly, and it is forwarded even
                // when null.
                override fun onNextImpl(t: MsgRedDotEntity?) {
                    if (isViewAttached() && view != null) {
                        view.getMsgRedDotEntity(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}

/*
 * Drives the new-friends screen. It matches phone-contact numbers to users, lists incoming friend
 * requests, sends and accepts requests, and queries unread request status. Every method builds a
 * parameter object and runs its API call on the IO scheduler, with results observed on the Android
 * main thread. The contact-matching and request-list calls both feed view.getFriends, so whichever
 * response arrives last decides what the view shows. Accepting a request also sends a greeting
 * over the RongIM private conversation and posts an EventBus event, so other screens can react.
 */
package com.seltavex.topeducation.business.friends.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamFriendCountEntity
import com.seltavex.topeducation.business.friends.ParamFriendFilter
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.friends.mvp.view.NewFriendView
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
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

class NewFriendPresenter : BasePresenter<NewFriendView>() {
    /**
     * 获取手机通讯录好友信息
     */
    fun friendsFilter(userId: String?, list: List<String>?) {
        val filter = ParamFriendFilter()
        filter.uid = userId
        // The list of phone numbers is sent as given, null included; matching against registered
        // users happens in the API call.
        filter.mobiles = list
        HttpUtil
                .getInstance()
                .getApiService()
                .friendsFilter(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                    override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                        if (isViewAttached && view != null && t != null) {
                            // Unlike requestAddFriendList, this path checks the response code, so
                            // only code 0 reaches the view; a null response or any other code
                            // leaves the view unchanged.
                            if (t.code == 0) {
                                view.getFriends(t.result)
                            }
                        }

                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 好友申请记录
     */
    fun requestAddFriendList(userId: String?, mobile: String? = "") {
        val friend = ParamFriend()
        friend.uid = userId
        // Because mobile defaults to an empty string, an omitted argument still sets mobile to "",
        // and only an explicit null leaves it unset.
        mobile?.run {
            friend.mobile = mobile
        }
        HttpUtil
                .getInstance()
                .getApiService()
                .requestAddFriendList(friend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                    override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                        if (isViewAttached && view != null) {
                            // This path has no code check, so any non-null response's result,
                            // possibly null, goes straight to the view.
                            view.getFriends(t?.result)
                        }

                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 请求添加好友
     */
    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?) {
        val friend = ParamRequestAddFriend()
        friend.fromUserId = fromUserId
        friend.toUserId = toUserId
        friend.verifyMsg = verifyMsg
        HttpUtil.getInstance()
                .getApiService()
                .requestAddFriend(friend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        // The confirmation toast ("friend request sent") depends only on view
                        // attachment, not on the view reference.
                        if (isViewAttached) {
                            ToastUtils.showShort("好友申请已发送")
                        }

                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        // The base failure handling runs first, then the server's message is
                        // toasted.
                        super.onDataFail(code, msg)
                        if (isViewAttached) {
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}

                })
    }

    /**
     * 同意添加好友
     */
    fun addFriend(fid: String?, userId: String?) {
        val friend = ParamFriend()
        // fid names the requester being accepted and uid the current user.
        friend.fid = fid
        friend.uid = userId
        HttpUtil
                .getInstance()
                .getApiService()
                .addFriend(friend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                    override fun onNextImpl(t: ResultEntity<String>?) {
                        // The chat greeting and the event both depend on the view still being
                        // attached. If the screen closes before the response arrives, the
                        // server-side acceptance stands but neither one runs.
                        if (isViewAttached && view != null && t != null) {
                            if (t.code == 0) {
                                val textMessage = TextMessage.obtain("我通过了你的朋友验证请求，现在我们可以开始聊天了")
                                // fid also serves as the target id of the private conversation, so
                                // the greeting goes to the accepted friend.
                                val message = Message.obtain(fid, Conversation.ConversationType.PRIVATE, textMessage)
                                RongIM.getInstance().sendMessage(message, "我通过了你的朋友验证请求，现在我们可以开始聊天了",
                                        "我通过了你的朋友验证请求，现在我们可以开始聊天了", object : IRongCallback.ISendMessageCallback {
                                    // All three send callbacks are empty, so the send outcome is
                                    // not passed back to the view.
                                    override fun onAttached(p0: Message?) {}

                                    override fun onSuccess(p0: Message?) {}

                                    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {}
                                })
                                // The event is posted right after sendMessage is called, without
                                // waiting for the send callbacks.
                                EventBus.getDefault().post(MessageEvent(3006))
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 是否有新朋友申请
     */
    fun hasNewFriend(hasRead: String?, userId: String?) {
        val entity = ParamFriendCountEntity()
        // hasRead and uid are forwarded unchanged to the hasNewFriend API call.
        entity.hasRead = hasRead
        entity.uid = userId
        HttpUtil
                .getInstance()
                .getApiService()
                .hasNewFriend(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }
}

/*
 * Handles friend actions for a ContactView: matching a list of mobile numbers against the server,
 * looking up users by mobile, accepting a request and sending one. friendsFilter,
 * requestAddFriendList and addFriend use BaseRxObserver with the full ResultEntity and check the
 * code themselves. requestAddFriend uses BaseRxObserver3, which hands over only the payload and
 * sends failures to onDataFail. All requests are subscribed on the IO scheduler and observed on
 * the main thread. Accepting a friend also sends a RongIM private text message to that user and
 * posts MessageEvent(3006) on the default EventBus.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamFriendFilter
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.ContactView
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

class ContactPresenter : BasePresenter<ContactView>() {
    /*返回通讯录中好友列表*/
    fun friendsFilter(userId: String?, list: List<String>?) {
        // The mobiles list is sent as given. The view receives the result only when the response
        // is non-null and its code is 0, so any other code leaves the view unchanged.
        val friendFilter = ParamFriendFilter()
        friendFilter.uid = userId
        friendFilter.mobiles = list

        HttpUtil.getInstance().apiService.friendsFilter(friendFilter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
            override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                if (isViewAttached() && view != null && t != null && t.code == 0) {
                    view?.getFriends(t.result)
                }
            }

            override fun onErrorImpl(errorMessage: String?) {
            }
        })
    }

    /*请求手机号用户*/
    fun requestAddFriendList(userId: String?, mobile: String? = "") {
        // mobile defaults to an empty string. An explicit null skips the assignment and leaves
        // ParamFriend's own mobile value in place.
        val addFriend = ParamFriend()
        addFriend.uid = userId
        if (mobile != null) {
            addFriend.mobile = mobile
        }
        HttpUtil.getInstance().apiService.requestAddFriendList(addFriend).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
            override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                // Unlike friendsFilter, this callback does not check the code. Whatever result the
                // response carries, including null when the response itself is null, is passed to
                // getFriends.
                if (isViewAttached() && view != null) {
                    view?.getFriends(t?.result)
                }
            }

            override fun onErrorImpl(errorMessage: String?) {
            }
        })
    }

    /*添加好友 (同意)*/
    fun addFriend(fid: String?, userId: String?) {
        // fid is also used as the RongIM target id of the private message sent after a successful
        // accept.
        val addFriend = ParamFriend()
        addFriend.fid = fid
        addFriend.uid = userId
        HttpUtil.getInstance().apiService.addFriend(addFriend).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver<ResultEntity<String>>() {
            override fun onNextImpl(t: ResultEntity<String>?) {
                // Only a code of 0 triggers the follow-up. The same fixed text serves as the
                // message content and as both the push content and push data arguments of
                // sendMessage.
                if (isViewAttached() && view != null && t?.code == 0) {
                    //发送成功文本消息
                    val textMessage: TextMessage = TextMessage.obtain("我通过了你的朋友验证请求，现在我们可以开始聊天了")
                    val message = Message.obtain(fid, Conversation.ConversationType.PRIVATE, textMessage)
                    // The send callbacks are empty, so the outcome of the chat message is not
                    // reported back to the view.
                    RongIM.getInstance().sendMessage(message, "我通过了你的朋友验证请求，现在我们可以开始聊天了", "我通过了你的朋友验证请求，现在我们可以开始聊天了", object : IRongCallback.ISendMessageCallback {
                        override fun onAttached(p0: Message?) {
                        }

                        override fun onSuccess(p0: Message?) {
                        }

                        override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                        }
                    })
                    // The event is posted right after sendMessage is started, without waiting for
                    // the send to complete.
                    EventBus.getDefault().post(MessageEvent(3006))
                }
            }

            override fun onErrorImpl(msg: String?) {

            }
        })

    }

    // 请求添加好友
    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?) {
        // Because this uses BaseRxObserver3, success reaches onNextImpl with only the unwrapped
        // payload. That payload is ignored, and the user sees a fixed confirmation toast instead.
        val addFriend = ParamRequestAddFriend()
        addFriend.fromUserId = fromUserId
        addFriend.toUserId = toUserId
        addFriend.verifyMsg = verifyMsg
        HttpUtil.getInstance().apiService.requestAddFriend(addFriend).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached())
                            ToastUtils.showShort("好友申请已发送")
                    }
                    // A server-side rejection runs the base handling and then shows the server's
                    // message as a toast, but only while the view is attached.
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
}

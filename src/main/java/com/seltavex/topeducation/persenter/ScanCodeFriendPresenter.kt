/*
 * Handles friend actions for a screen reached by scanning a code: accepting a friend, sending a
 * friend request, loading a user's profile and checking whether two users are friends. addFriend
 * and friendHasShip subscribe with BaseRxObserver and receive the whole ResultEntity, so they
 * check code == 0 themselves. The other two methods use BaseRxObserver3 and receive the unwrapped
 * data. When the server accepts addFriend, the presenter sends a fixed RongIM private text message
 * to the new friend and posts MessageEvent(3006) on the default EventBus. All requests run on the
 * IO scheduler and are handled on the main thread.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.ScanCodeFriendView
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

class ScanCodeFriendPresenter : BasePresenter<ScanCodeFriendView>() {
    /**
     * 添加好友
     */
    fun addFriend(fid: String?, userId: String?) {
        val paramAddFriend = ParamFriend()
        paramAddFriend.fid = fid
        paramAddFriend.uid = userId
        // The raw ResultEntity is observed here instead of plain data, which is why the code field
        // is read inside onNextImpl.
        HttpUtil.getInstance()
                .apiService
                .addFriend(paramAddFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                    override fun onNextImpl(t: ResultEntity<String>?) {
                        // The chat message and the event are only sent while the view is attached.
                        // If the screen is gone when the reply arrives, neither side effect
                        // happens, even though the server has already added the friend.
                        if (isViewAttached && view != null) {
                            t?.run {
                                // Only code 0 counts as success, and any other code does nothing.
                                if (code==0){
                                    val mardown = "我通过了你的朋友验证请求，现在我们可以开始聊天了"
                                    val txtMsg = TextMessage.obtain(mardown)
                                    // fid is the target id of a PRIVATE conversation, so the
                                    // message goes to the user who was just accepted.
                                    val message = Message.obtain(fid, Conversation.ConversationType.PRIVATE, txtMsg)
                                    // The same text is passed as the push content and as the push
                                    // data. All three callbacks are empty, so the outcome of the
                                    // send is not reported.
                                    RongIM.getInstance().sendMessage(message, mardown, mardown, object : IRongCallback.ISendMessageCallback {
                                        override fun onAttached(message: Message?) {}
                                        override fun onSuccess(message: Message?) {}
                                        override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {}
                                    })
                                    // The event is posted outside the send callbacks, so it does
                                    // not wait for onSuccess.
                                    EventBus.getDefault().post(MessageEvent(3006))
                                }
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?) {
        val paramRequestAdd = ParamRequestAddFriend()
        paramRequestAdd.fromUserId = fromUserId
        paramRequestAdd.toUserId = toUserId
        paramRequestAdd.verifyMsg = verifyMsg
        HttpUtil.getInstance()
                .apiService
                .requestAddFriend(paramRequestAdd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            // The success text is a fixed toast, and the returned string is not
                            // used.
                            ToastUtils.showShort("好友申请已发送")
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        // super.onDataFail runs first, so whatever the base observer does for a
                        // failed result still happens before the server's message is shown as a
                        // toast.
                        super.onDataFail(code, msg)
                        if (isViewAttached) {
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun getUserInfo(userId: String?) {
        val paramUserInfo = ParamUserInfo()
        paramUserInfo.uid = userId
        HttpUtil.getInstance()
                .apiService
                .getUserInfo(paramUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UserInfoEntity>() {
                    override fun onNextImpl(t: UserInfoEntity?) {
                        if (isViewAttached) {
                            // A null profile is skipped, and a non-null one is passed to the view
                            // as is.
                            t?.run {
                                view.getUserInfo(t)
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun friendHasShip(fid: String?, userId: String?) {
        val paramFriend = ParamFriend()
        paramFriend.fid = fid
        paramFriend.uid = userId
        HttpUtil.getInstance()
                .apiService
                .friendHasShip(paramFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                    override fun onNextImpl(t: ResultEntity<String>?) {
                        if (isViewAttached) {
                            t?.run {
                                // Both a success code and a live view reference are required
                                // before the result string is passed on unchanged.
                                if (code==0&&view!=null){
                                    view.friendHasShip(t.result)
                                }
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }
}

/*
 * Drives the friend, friend-request and group-chat screens behind a FriendView. Each public method
 * fills a request parameter object, calls the matching endpoint on HttpUtil's apiService, runs the
 * call on the RxJava io scheduler and delivers the result on the Android main thread. Results
 * reach the screen only while isViewAttached() holds, so a response that arrives after the view
 * detaches is dropped. The class keeps no fields of its own, so the methods can be called in any
 * order and each call is an independent request. After a successful addFriend, the presenter also
 * sends a greeting through RongIM and posts an EventBus event.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamFriendCountEntity
import com.seltavex.topeducation.business.friends.ParamFriendFilter
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.friends.SearchFriendsEntity
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.FriendView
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

class FriendPresenter : BasePresenter<FriendView>() {
    /**
     * Loads userId's friend list and hands the result to view.getFriends without checking the
     * response code, so the view can receive null when the envelope or its result is missing.
     */
    fun myFriends(userId: String) {
        val paramFriend = ParamFriend()
        paramFriend.uid = userId
        HttpUtil.getInstance().apiService.myFriends(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    if (isViewAttached() && view != null) {
                        view.getFriends(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Posts userId with the given mobile numbers to friendsFilter. Unlike myFriends, a response is
     * forwarded only when it is non-null and its code is 0, so any other code leaves the view
     * untouched.
     */
    fun friendsFilter(userId: String, list: List<String>) {
        val paramFriend = ParamFriendFilter()
        paramFriend.uid = userId
        paramFriend.mobiles = list
        HttpUtil.getInstance().apiService.friendsFilter(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    if (isViewAttached() && view != null && t!=null) {
                        if(t.code==0){
                            view.getFriends(t.result)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Fetches the friend-request list and delivers it through the same getFriends callback that
     * myFriends uses.
     */
    fun requestAddFriendList(userId: String, mobile: String? = "") {
        val paramFriend = ParamFriend()
        paramFriend.uid = userId
        // mobile defaults to the empty string, and only a null argument skips this assignment. For
        // example, requestAddFriendList("u1") sends mobile "", while requestAddFriendList("u1",
        // null) leaves whatever value ParamFriend already holds.
        mobile?.let {
            paramFriend.mobile = it
        }
        HttpUtil.getInstance().apiService.requestAddFriendList(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                    if (isViewAttached() && view != null) {
                        view.getFriends(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Looks up a user by mobile, handling mobile the same way as requestAddFriendList. The
     * SearchFriendsEntity result, which may be null, is passed to view.searchFriend.
     */
    fun searchFriend(userId: String, mobile: String? = "") {
        val paramFriend = ParamFriend()
        paramFriend.uid = userId
        mobile?.let {
            paramFriend.mobile = it
        }
        HttpUtil.getInstance().apiService.searchFriend(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<SearchFriendsEntity>>() {
                override fun onNextImpl(t: ResultEntity<SearchFriendsEntity>?) {
                    if (isViewAttached() && view != null) {
                        view.searchFriend(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Accepts fid as a friend of userId. The follow-up happens only for a non-null response with
     * code 0: a private RongIM text message is sent to fid, and then MessageEvent(3006) is posted
     * on the default EventBus. The view itself is never called here.
     */
    fun addFriend(fid: String, userId: String) {
        val paramFriend = ParamFriend()
        paramFriend.fid = fid
        paramFriend.uid = userId
        HttpUtil.getInstance().apiService.addFriend(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>() {
                override fun onNextImpl(t: ResultEntity<String>?) {
                    if (isViewAttached() && view != null) {
                        if (t != null && t.code==0) {
                            val textMessage = TextMessage.obtain("我通过了你的朋友验证请求，现在我们可以开始聊天了")
                            // The conversation target is fid, the newly added friend, in a PRIVATE
                            // conversation, so the greeting appears in that one-to-one chat.
                            val message = Message.obtain(fid, Conversation.ConversationType.PRIVATE, textMessage)
                            // The same fixed text is passed as the message body, the push content
                            // and the push data. All three send callbacks are empty, so the
                            // outcome of the send is not acted on.
                            RongIM.getInstance().sendMessage(message, "我通过了你的朋友验证请求，现在我们可以开始聊天了", "我通过了你的朋友验证请求，现在我们可以开始聊天了", object : IRongCallback.ISendMessageCallback {
                                override fun onAttached(p0: Message?) {

                                }

                                override fun onSuccess(p0: Message?) {

                                }

                                override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {

                                }

                            })
                            // This event is posted as soon as sendMessage returns, without waiting
                            // for the send callbacks, so listeners receive it whether or not the
                            // greeting is delivered.
                            EventBus.getDefault().post(MessageEvent(3006))

                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * 申请添加好友
     */
    fun requestAddFriend(fromUserId: String, toUserId: String, verifyMsg: String) {
        val paramFriend = ParamRequestAddFriend()
        paramFriend.fromUserId = fromUserId
        paramFriend.toUserId = toUserId
        paramFriend.verifyMsg = verifyMsg
        // Success shows a fixed confirmation toast instead of calling the view. Failure goes
        // through BaseRxObserver3's onDataFail hook, which is overridden below.
        HttpUtil.getInstance().apiService.requestAddFriend(paramFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            ToastUtils.showShort("好友申请已发送")
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        // The base class's onDataFail runs before the server's msg is shown as a
                        // toast.
                        super.onDataFail(code, msg)
                        if (isViewAttached()) {
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }


                })
    }

    fun join_target_group(user_id: String, groupId: String) {
    }

    /**
     * Fetches one user's profile. A null payload is dropped, so view.getUserInfo only ever
     * receives a non-null UserInfoEntity.
     */
    fun getUserInfo(userId: String) {
        val param = ParamUserInfo()
        param.uid = userId
        HttpUtil.getInstance().apiService.getUserInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserInfoEntity>() {
                override fun onNextImpl(t: UserInfoEntity?) {
                    if (isViewAttached() && t != null) {
                        view.getUserInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Creates a group chat with the given members, image and name. The non-null string returned by
     * the server is passed to view.launchGroupChat together with groupChatName, which comes from
     * the caller's argument and not from the response.
     */
    fun launchGroupChat(userId: String, groupChatImg: String, groupChatName: String, memberIds: List<String>) {
        val param = ParamGroupChat()
        param.uid = userId
        param.groupChatImg = groupChatImg
        param.groupChatName = groupChatName
        param.memberIds = memberIds
        HttpUtil.getInstance().apiService.launchGroupChat(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && t != null) {
                        view.launchGroupChat(t, groupChatName)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * 自己主动邀请好友进群
     */
    fun inviteGroupChat(userId: String, memberIds: List<String>, groupChatId: String) {
        val param = ParamGroupChat()
        param.uid = userId
        param.memberIds = memberIds
        param.groupChatId = groupChatId
        HttpUtil.getInstance().apiService.inviteGroupChat(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    // Success is signalled without inspecting t, so any payload, null included,
                    // counts as a completed invite.
                    if (isViewAttached()) {
                        view?.inviteGroupChatSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * 查询是否有新的好友申请
     */
    fun hasNewFriend(hasRead: String, userId: String) {
        val entity = ParamFriendCountEntity()
        entity.hasRead = hasRead
        entity.uid = userId
        HttpUtil.getInstance().apiService.hasNewFriend(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        // t is forwarded unparsed and may be null.
                        view.hasNewFriend(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * 获取小红点
     */
    fun msgPoints(uid: String) {
        // ParamUserInfo is reused for this request because only uid is sent.
        val entity = ParamUserInfo()
        entity.uid = uid
        HttpUtil.getInstance().apiService.msgPoints(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<MsgRedDotEntity>() {
                override fun onNextImpl(t: MsgRedDotEntity?) {
                    if (isViewAttached() && view != null) {

                        // The MsgRedDotEntity passed here may be null.
                        view?.getMsgRedDotEntity(t)

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

}

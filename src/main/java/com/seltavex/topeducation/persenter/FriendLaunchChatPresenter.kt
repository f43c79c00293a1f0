/*
 * Loads a user's friend list and creates group chats for a FriendLaunchChatView. Each method fills
 * a parameter object, subscribes to the matching apiService call on the io scheduler and observes
 * on the Android main thread, so view callbacks run on the UI thread. Results reach the view only
 * while isViewAttached() reports true.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.FriendLaunchChatView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendLaunchChatPresenter : BasePresenter<FriendLaunchChatView>() {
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
                    // The observer receives the whole ResultEntity and forwards its result list
                    // unchanged, so the view may get null when the wrapper or the list is null.
                    if (isViewAttached() && view != null) {
                        view.getFriends(t?.result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 创建群聊并提交群成员
     */
    fun launchGroupChat(
        userId: String?,
        groupChatImg: String?,
        groupChatName: String?,
        memberIds: List<String?>?
    ) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.uid = userId
        paramGroupChat.groupChatImg = groupChatImg
        paramGroupChat.groupChatName = groupChatName
        paramGroupChat.memberIds = memberIds

        HttpUtil.getInstance()
            .apiService
            .launchGroupChat(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // BaseRxObserver3<String> hands onNextImpl the unwrapped string, and a null value
                // skips the view call.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        t?.apply {
                            // The name passed on is the groupChatName argument captured from
                            // launchGroupChat, not a value returned by the server.
                            view.launchGroupChat(t, groupChatName)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

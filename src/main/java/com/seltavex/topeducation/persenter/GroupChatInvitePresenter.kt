/*
 * Loads one group chat's details and sends invitations to it, passing each result to the attached
 * GroupChatInviteView. Both methods fill a ParamGroupChat, run the apiService request on
 * Schedulers.io() and observe it on the Android main thread. The view is touched only while
 * isViewAttached holds. An error reaches onErrorImpl but causes no view callback.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GroupChatInviteView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupChatInvitePresenter : BasePresenter<GroupChatInviteView>() {

    /**
     * 群聊信息
     */
    fun groupChatInfo(groupChatId: String?) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.groupChatId = groupChatId
        // The uid is the current user id read from stored preferences under "userId", not a
        // parameter as in inviteGroupChat.
        paramGroupChat.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance().apiService
            .groupChatInfo(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<GroupChatEntity?>() {
                override fun onNextImpl(groupChatEntity: GroupChatEntity?) {
                    // The response arrives asynchronously, so the screen may already have detached
                    // by the time it comes back.
                    if (isViewAttached) {
                        view?.getFriendGroupChat(groupChatEntity)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {}
            })
    }

    /**
     *群聊邀请成员
     */
    fun inviteGroupChat(userId: String?, memberIds: List<String?>?, groupChatId: String?) {
        val paramGroupChat = ParamGroupChat()
        paramGroupChat.uid = userId
        // This only narrows the declared type to fit memberIds, and the list is sent as is.
        paramGroupChat.memberIds = memberIds as List<String>?
        paramGroupChat.groupChatId = groupChatId
        HttpUtil.getInstance().apiService
            .inviteGroupChat(paramGroupChat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view?.inviteGroupChatSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}

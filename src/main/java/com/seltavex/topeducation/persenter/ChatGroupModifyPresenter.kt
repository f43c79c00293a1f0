/*
 * Sends three group chat edits: the announcement, the user's nickname in the group and the group
 * name. Each is a ParamGroupChat carrying uid and groupChatId plus the one field being changed.
 * All three run on the RxJava IO scheduler, deliver on the Android main thread and report success
 * through the same modifySuccess callback, so the view learns that an edit succeeded but not which
 * one. Failures are handled by empty onErrorImpl bodies and are not passed to the view.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.ParamGroupChat
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.ChatGroupModifyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatGroupModifyPresenter : BasePresenter<ChatGroupModifyView>() {

    /**
     * groupId is non-null here, while uid and announcement may be null and are sent as given.
     */
    fun modifyGroupAnnouncement(groupId: String, uid: String?, announcement: String?) {
        val param = ParamGroupChat()
        param.uid = uid
        param.groupChatId = groupId
        param.announcement = announcement
        // Only announcement is set among the editable fields, so the other ParamGroupChat fields
        // keep whatever values the class gives them by default.
        HttpUtil.getInstance().apiService.modifyGroupAnnouncement(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    // The view is checked for both attachment and null before modifySuccess,
                    // because the reply can arrive after the screen has gone.
                    if (isViewAttached && view != null) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    fun modifyGroupChatNickName(groupId: String, uid: String?, gcNickName: String?) {
        val param = ParamGroupChat()
        param.uid = uid
        param.groupChatId = groupId
        param.gcNickName = gcNickName
        HttpUtil.getInstance().apiService.modifyGroupChatNickName(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached && view != null) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

    /**
     * Unlike the other two edits, groupId here is nullable and goes into groupChatId as given.
     */
    fun modifyGroupChatName(groupId: String?, uid: String?, groupChatName: String?) {
        val param = ParamGroupChat()
        param.uid = uid
        param.groupChatId = groupId
        param.groupChatName = groupChatName
        HttpUtil.getInstance().apiService.modifyGroupChatName(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached && view != null) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

/*
 * Fetches user details for a set of private-chat ids: the ids and the caller's uid go into one
 * ParamCirclePrivateId, the request runs on the io scheduler, and the resulting
 * RosterPrivateChatEntity list reaches getPrivateChatList on the main thread while the view is
 * attached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CirclePrivateChatView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CirclePrivateChatPresenter : BasePresenter<CirclePrivateChatView>() {
    fun myPChatUserInfos(pcIds: List<String>?, uid: String?) {
        val id = ParamCirclePrivateId()
        id.pcIds = pcIds
        id.uid = uid
        HttpUtil.getInstance().apiService.myPChatUserInfos(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object  : BaseRxObserver3<List<RosterPrivateChatEntity>>(){
            // The list is forwarded even when null, so the view has to handle a missing result.
            override fun onNextImpl(t: List<RosterPrivateChatEntity>?) {
                if (isViewAttached) {
                    view?.getPrivateChatList(t)
                }
            }

            override fun onErrorImpl(errorMessage: String?) {

            }

        })
    }
}

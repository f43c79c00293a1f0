/*
 * Requests the group chats of one user and passes the list to the attached FriendChatListView. The
 * user id goes into ParamCircle.uid. The call runs on the io scheduler and its result arrives on
 * the Android main thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.FriendChatListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendChatListPresenter : BasePresenter<FriendChatListView>() {

    fun myGroupChatInfoList(user_id:String?) {
        var param=ParamCircle().apply {
            this.uid=user_id
        }
        HttpUtil.getInstance().apiService.myGroupChatInfoList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseRxObserver3<List<GroupChatEntity>>() {
                // The list is forwarded as received, including null, so the view has to cope with
                // a missing list.
                override fun onNextImpl(t: List<GroupChatEntity>?) {
                    if (isViewAttached()&&view!=null){
                        view.myGroupChatInfoList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

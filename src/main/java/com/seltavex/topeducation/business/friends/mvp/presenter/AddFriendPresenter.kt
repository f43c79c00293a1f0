/*
 * Sends friend requests for an attached AddFriendView. One call fetches recommended friends and
 * passes them to the view. The other submits a friend request and reports the result with a toast.
 * Each method fills a parameter object, runs the API call on the IO scheduler and delivers the
 * result on the Android main thread. There, a view-attachment check guards every UI action.
 * Neither method returns a value or keeps state, so results arrive only through the observer
 * callbacks.
 */
package com.seltavex.topeducation.business.friends.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.friends.mvp.view.AddFriendView
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddFriendPresenter: BasePresenter<AddFriendView>(){
    fun recommendFriends(userId: String?){
        val friend = ParamFriend()
        friend.uid = userId
        HttpUtil
                .getInstance()
                .getApiService()
                .recommendFriends(friend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<List<FriendsEntity>>>() {
                    override fun onNextImpl(t: ResultEntity<List<FriendsEntity>>?) {
                        if (isViewAttached && view != null) {
                            // When the response object is null, t?.result hands null to the view,
                            // so getFriends must accept a null list.
                            view.getFriends(t?.result)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }
    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?){
        val friend = ParamRequestAddFriend()
        friend.fromUserId = fromUserId
        friend.toUserId = toUserId
        friend.verifyMsg = verifyMsg
        HttpUtil.getInstance()
                .getApiService()
                .requestAddFriend(friend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>(){
                    override fun onNextImpl(t: String?) {
                        // The toast does not use the view, but it is still shown only while a view
                        // is attached, so a closed screen gets no confirmation.
                        if (isViewAttached){
                            ToastUtils.showShort("好友申请已发送")
                        }

                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        // The base observer's failure handling runs first, then the server's
                        // message for the failed code is toasted if the view is still attached.
                        super.onDataFail(code, msg)
                        if (isViewAttached){
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}

                })
    }
}

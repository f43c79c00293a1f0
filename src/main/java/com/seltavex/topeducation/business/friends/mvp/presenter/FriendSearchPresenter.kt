/*
 * Looks up a user for an attached FriendSearchView by the searcher's id and an optional mobile
 * number. The request goes out on the IO scheduler and the result comes back on the main thread,
 * where it is passed to the view.
 */
package com.seltavex.topeducation.business.friends.mvp.presenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.SearchFriendsEntity
import com.seltavex.topeducation.business.friends.mvp.view.FriendSearchView
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendSearchPresenter : BasePresenter<FriendSearchView>() {
    fun searchFriend(userId: String?, mobile: String? = "") {
        val friend = ParamFriend()
        friend.uid = userId
        // A null mobile leaves the field unset. The default is an empty string, not null, so
        // calling searchFriend(id) still sends mobile = "".
        mobile?.run {
            friend.mobile = mobile
        }
        HttpUtil
                .getInstance()
                .getApiService()
                .searchFriend(friend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<SearchFriendsEntity>>() {
                    override fun onNextImpl(t: ResultEntity<SearchFriendsEntity>?) {
                        if (isViewAttached && view != null) {
                            // If the response is null, the view receives null rather than an empty
                            // result.
                            view.searchFriend(t?.result)
                        }

                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

}

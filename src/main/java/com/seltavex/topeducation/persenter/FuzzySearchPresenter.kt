/*
 * Runs paged keyword searches over the user's friends and group chats for a FuzzySearchView, each
 * on the io scheduler with results delivered on the main thread. Both methods build the same kind
 * of ParamSearchFriend with a page size of 10. They echo keyword back to the view with the
 * results, so each result list arrives paired with the query that produced it. Responses that
 * arrive after the view detaches are dropped.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.search.entity.ParamSearchFriend
import com.seltavex.topeducation.business.friends.search.entity.SearchChatEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.FuzzySearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FuzzySearchPresenter : BasePresenter<FuzzySearchView>() {
    /**
     * page defaults to 0 and becomes pageNum, with a fixed pageSize of 10. bufferTime is sent
     * unchanged. The list of FriendsEntity, possibly null, goes to view.fuzzySearchFriend.
     */
    fun fuzzySearchFriend(page: Int = 0, keyword: String, uid: String, bufferTime: String) {
        val param = ParamSearchFriend()
        param.pageNum = page
        param.pageSize = 10
        param.uid = uid
        param.bufferTime = bufferTime
        param.fuzzy = keyword
        HttpUtil.getInstance().apiService.fuzzySearchFriend(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FriendsEntity>>() {
                override fun onNextImpl(t: List<FriendsEntity>?) {
                    if (isViewAttached() && view != null) {
                        view.fuzzySearchFriend(t, keyword)

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Uses the same request shape as fuzzySearchFriend but sends it to fuzzyMyGroupChats. The
     * SearchChatEntity list, possibly null, goes to view.fuzzyMyGroupChats along with keyword.
     */
    fun fuzzyMyGroupChats(page: Int = 0, keyword: String, uid: String, bufferTime: String) {
        val param = ParamSearchFriend()
        param.pageNum = page
        param.pageSize = 10
        param.uid = uid
        param.bufferTime = bufferTime
        param.fuzzy = keyword
        HttpUtil.getInstance().apiService.fuzzyMyGroupChats(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<SearchChatEntity>>() {
                override fun onNextImpl(t: List<SearchChatEntity>?) {
                    if (isViewAttached() && view != null) {
                        view.fuzzyMyGroupChats(t, keyword)

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }
}

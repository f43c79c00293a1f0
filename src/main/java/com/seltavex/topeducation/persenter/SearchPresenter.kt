/*
 * Runs the home search for a SearchView: homeSearch fills a ParamHomeSearch, calls the shared API
 * service on an IO thread and hands the result list to the view on the main thread. A failed
 * request reaches the empty onErrorImpl, so the view gets no callback.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamHomeSearch
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.SearchView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchPresenter : BasePresenter<SearchView>() {
    fun homeSearch(page: Int = 0, keyword: String?, queryType: String? = "") {
        val search = ParamHomeSearch()
        search.keyWord = keyword
        search.queryType = queryType
        search.pageSize = 10
        // Page size is fixed at 10, so homeSearch(page = 3, keyword) asks for pageNum 3 with 10
        // items per page.
        search.pageNum = page
        HttpUtil.getInstance().apiService.homeSearch(search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<SearchResourceEntity>>() {
                override fun onNextImpl(t: List<SearchResourceEntity>) {
                    if (isViewAttached && null != view) {
                        view!!.getSearchList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

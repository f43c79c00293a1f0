/*
 * Loads paged favourites and browsing history for a CollectListView. Both methods build a
 * ParamPage with pageSize 10, run the request on the io scheduler and observe on the Android main
 * thread. Results go to the same view.getCollectList callback and failures to showListError(), in
 * both cases only after checking that the view is attached and non-null. The view receives no
 * marker of which list a reply belongs to, so the caller must track which request it made.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamPage
import com.seltavex.topeducation.business.classify.entity.CollectEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CollectListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollectListPresenter : BasePresenter<CollectListView>() {
    //获取收藏列表
    fun getCollectList(page: Int, userId: String?,  bufferTime:String?= "") {
        val param = ParamPage()
        param.uid = userId
        // page is sent unchanged, e.g. page 2 gives pageNum 2 and pageSize 10.
        param.pageNum = page
        // bufferTime is passed through as given, including null; callers that leave it out get the
        // parameter's default.
        param.bufferTime = bufferTime
        param.pageSize = 10
        HttpUtil.getInstance().apiService.queryCollectList(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<List<CollectEntity>>() {
                override fun onNextImpl(result: List<CollectEntity>?) {
                    if (isViewAttached() && view != null) {
                        view.getCollectList(result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached() && view != null) {
                        // Failures carry no message to the view; errorMessage is dropped.
                        view.showListError()
                    }
                }
            })
    }
    //获取浏览记录
    fun getBrowseRecords(page: Int, userId: String?,  bufferTime:String?= "") {
        // The request is built the same way as in getCollectList; only the apiService endpoint,
        // getBrowseRecords, differs.
        val param = ParamPage()
        param.uid = userId
        param.pageNum = page
        param.bufferTime = bufferTime
        param.pageSize = 10
        HttpUtil.getInstance().apiService.getBrowseRecords(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<List<CollectEntity>>() {
                override fun onNextImpl(result: List<CollectEntity>?) {
                    if (isViewAttached() && view != null) {
                        // Browse records reuse the favourites callback, so both lists share one
                        // display path in the view.
                        view.getCollectList(result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached() && view != null) {
                        view.showListError()
                    }
                }
            })
    }
}

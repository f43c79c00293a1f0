/*
 * Backs a hot-spot list screen with three requests: a paged "discover" feed, a fixed first page of
 * featured news, and a like or unlike on one news item. Each request runs on the io scheduler and
 * is observed on the main thread, and results reach HotSpotListView only while isViewAttached is
 * true. Error callbacks are empty.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.NewHotSpotBean
import com.seltavex.topeducation.business.ParamLike
import com.seltavex.topeducation.business.ParamPage
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.HotSpotListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HotSpotListPresenter : BasePresenter<HotSpotListView>() {
    /**
     * 发现精选
     */
    fun discoverChoice(page: Int = 1, userId: String, bufferTime: String) {
        // Pages here default to 1, unlike HotSpotDetailPresenter where they default to 0. The page
        // size is fixed at 10 and bufferTime is required.
        val paramPage = ParamPage()
        paramPage.uid = userId
        paramPage.pageNum = page
        paramPage.pageSize = 10
        paramPage.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.discoverChoice(paramPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<ArticleEntity>?>() {
                    override fun onErrorImpl(errorMessage: String?) {
                    }

                    override fun onNextImpl(t: List<ArticleEntity>?) {
                        if (isViewAttached) {
                            // toMutableList hands the view its own mutable copy of the list. A
                            // null result stays null.
                            view?.discoverChoice(t?.toMutableList())
                        }
                    }
                })
    }

    /**
     * 精选新闻
     */
    fun hotspotCommonNews(uid: String = "") {
        // Always requests page 1 with 10 items; only uid varies.
        val paramLike = ParamPage()
        paramLike.pageSize = 10
        paramLike.uid = uid
        paramLike.pageNum = 1
        HttpUtil.getInstance().apiService.hotspotCommonNews(paramLike).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<NewHotSpotBean?>() {
                    override fun onErrorImpl(errorMessage: String?) {
                    }

                    override fun onNextImpl(t: NewHotSpotBean?) {
                        // A null NewHotSpotBean is not forwarded.
                        if (isViewAttached && t != null) {
                            view?.hotspotCommonNews(t)
                        }
                    }
                })
    }

    /**
     * 精选新闻点赞/取消点赞
     */
    fun hasLikeHotspotCommonNews(uid: String = "", newsId: String = "", hasLike: Int = 0) {
        // Sends newsId, uid and the hasLike flag exactly as given (default 0).
        val paramLike = ParamLike()
        paramLike.newsId = newsId
        paramLike.uid = uid
        paramLike.hasLike = hasLike
        HttpUtil.getInstance().apiService.hasLikeHotspotCommonNews(paramLike).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String?>() {
                    override fun onErrorImpl(errorMessage: String?) {
                    }

                    // The response is received but the view is not told, so the screen must update
                    // its own like state.
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                        }
                    }
                })
    }
}

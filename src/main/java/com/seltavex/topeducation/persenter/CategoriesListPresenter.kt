/*
 * Loads paged category videos and articles for a list screen and sends like actions on category
 * items, each as an API-service call built from a parameter object. Every call subscribes on the
 * RxJava IO scheduler and observes on the Android main thread, so the BaseRxObserver3 callbacks
 * run where the view may be touched. Both list loaders deliver to the same view method,
 * getCategoryDyList, and report failure through showListError, so the view cannot tell from the
 * callback which loader produced a page.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamCategory
import com.seltavex.topeducation.business.ParamCategoryPage
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CategoriesListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoriesListPresenter : BasePresenter<CategoriesListView>() {

    /**
     * Requests one page of category videos with pageSize fixed at 10. For example,
     * getCategoryVideos(userId = u, bufferTime = b) sends pageNum 1, pageSize 10, uid u and
     * bufferTime b, with bufferTime passed through unchanged.
     */
    fun getCategoryVideos(page: Int = 1, userId: String?, bufferTime:String?) {
        val param = ParamCategoryPage()
        param.uid = userId
        param.pageNum = page
        param.pageSize = 10
        param.bufferTime = bufferTime

        HttpUtil.getInstance().getApiService().getCategoryVideos(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleClassifyEntity?>?>() {
                override fun onNextImpl(t: List<CircleClassifyEntity?>?) {
                    // The reply arrives asynchronously, so the page reaches the view only while
                    // isViewAttached holds; otherwise it is dropped.
                    if (isViewAttached) {
                        view.getCategoryDyList(t as MutableList<CircleClassifyEntity>?)
                    }
                }

                // The error text is not forwarded; the view only gets showListError.
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view.showListError()
                    }
                }

            })
    }

    /**
     * Uses the same paging as getCategoryVideos (page defaults to 1, pageSize is fixed at 10) but
     * calls getCategoryArticles. The result goes to the same getCategoryDyList, so a view that
     * uses both loaders must track which one it called.
     */
    fun getCategoryArticles(page: Int = 1, userId: String?, bufferTime:String?) {
        val param = ParamCategoryPage()
        param.uid = userId
        param.bufferTime = bufferTime
        param.pageNum = page
        param.pageSize = 10
        HttpUtil.getInstance().getApiService().getCategoryArticles(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleClassifyEntity?>?>() {
                override fun onNextImpl(t: List<CircleClassifyEntity?>?) {
                    if (isViewAttached) {
                        view.getCategoryDyList(t as MutableList<CircleClassifyEntity>?)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view.showListError()
                    }
                }

            })
    }

    /**
     * @param dataId 分类数据id
     * @param uid 用户id
     * @param actionType 操作类型
     */
    fun likeCategoryData(dataId: String? = "", uid: String?, actionType: Int = 0) {
        // dataId defaults to an empty string and actionType to 0, and all three values are sent as
        // given, without checks.
        val param = ParamCategory()
        param.dataId = dataId
        param.uid = uid
        param.actionType = actionType

        HttpUtil.getInstance().getApiService().likeCategoryData(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}

/*
 * Loads category detail data for a CategoriesDetailView: sub-category lists, paged category item
 * lists, and second- and third-level video category pages. Each method builds a fresh request
 * object and runs the apiService call on the io scheduler, observing on the Android main thread.
 * Only while isViewAttached() is true does it forward the result or call showError(). The
 * presenter holds no fields, so the calls are independent and a later call does not cancel an
 * earlier one. Callbacks are shared: getHomePageCategories and allSubCategories both feed
 * view.getHomePageCategories, and getDataList, queryCategoryData and queryVideoThirdClass all feed
 * view.getCategoryDyList.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.PageCategoryVideoBean
import com.seltavex.topeducation.business.ParamCategories
import com.seltavex.topeducation.business.ParamCategoryPage
import com.seltavex.topeducation.business.ParamClassifyEntity
import com.seltavex.topeducation.business.ParamClassifyVideoEntity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CategoriesDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassifyDetailPresenter : BasePresenter<CategoriesDetailView>() {
    //加载分类详情分类章节数
    fun getHomePageCategories(userId: String?, parentId: String?) {
        val paramCategories = ParamCategories()
        paramCategories.uid = userId
        paramCategories.parentId = parentId
        // Sends parentId as the raw String. allSubCategories instead converts it to Int for a
        // different request type.
        HttpUtil.getInstance().apiService.getSubCategories(
            paramCategories
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<List<CategoryEntity>>() {
                override fun onNextImpl(result: List<CategoryEntity>?) {
                    if (isViewAttached()) {
                        // The nullable cast lets a null result reach the view as null; a non-null
                        // List is handed over typed as MutableList.
                        view.getHomePageCategories(result as MutableList<CategoryEntity>?)
                    }
                }

                // Any failure is reported only as showError(); errorMessage is not passed to the
                // view.
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }
            })
    }
    //加载分类详情分类章节数
    fun allSubCategories(userId: String?, parentId: String?) {
        val param = ParamClassifyEntity()
        param.uid = userId
        // A null parentId leaves param.parentId at ParamClassifyEntity's own value. A non-numeric
        // value such as "a1" makes toInt() throw NumberFormatException before the request is sent.
        if (parentId != null) {
            param.parentId = parentId.toInt()
        }
        HttpUtil.getInstance().apiService.allSubCategories(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<List<CategoryEntity>>() {
                override fun onNextImpl(result: List<CategoryEntity>?) {
                    if (isViewAttached()) {
                        // The result lands in the same view callback as getHomePageCategories, so
                        // the view cannot tell which of the two requests produced it.
                        view.getHomePageCategories(result as MutableList<CategoryEntity>?)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }
            })

    }
    //加载分类详情分页数据
    fun getDataList(page: Int = 1, userId: String?, categoryId: String?, displayOrder: String?) {
        // page defaults to 1 but comes first, so a caller that wants the default must pass the
        // remaining arguments by name.
        val param = ParamCategoryPage()
        param.uid = userId
        param.categoryId = categoryId
        // displayOrder is the only field that separates this request from queryCategoryData, which
        // sends no ordering.
        param.displayOrder = displayOrder
        param.pageNum = page
        param.pageSize = 10
        HttpUtil.getInstance().apiService.getDataList(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<List<CircleClassifyEntity>>() {
                override fun onNextImpl(result: List<CircleClassifyEntity>?) {
                    if (isViewAttached()) {
                        view.getCategoryDyList(result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }
            })
    }
    //加载分类详情分页数据
    fun queryCategoryData(page: Int = 1, userId: String?, categoryId: String?) {
        val param = ParamCategoryPage()
        param.uid = userId
        param.categoryId = categoryId
        param.pageNum = page
        param.pageSize = 10
        // This uses the same paging as getDataList, e.g. page 2 gives pageNum 2 and pageSize 10.
        // Its results land in the same getCategoryDyList callback.
        HttpUtil.getInstance().apiService.queryCategoryData(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<List<CircleClassifyEntity>>() {
                override fun onNextImpl(result: List<CircleClassifyEntity>?) {
                    if (isViewAttached()) {
                        view.getCategoryDyList(result)
                    }                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }                }
            })
    }
    //加载视频分类的二级分页数据
    fun queryVideoCategoryData(page: Int = 1, userId: String?, secondId: String?) {
        // The request carries only secondId and the paging fields.
        val param =ParamClassifyVideoEntity()
        param.secondId = secondId
        param.pageNum = page
        param.pageSize = 10
        HttpUtil.getInstance().apiService.queryVideoCategoryData(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<CategoryVideoBean>() {
                override fun onNextImpl(result: CategoryVideoBean?) {
                    if (isViewAttached()) {
                        // The whole CategoryVideoBean is handed to view.queryVideoCategoryData,
                        // unlike the third-level call, which unwraps its page.
                        view.queryVideoCategoryData(result)
                    }                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }                }
            })
    }
    //加载视频分类的三级分页数据
    fun queryVideoThirdClass(page: Int = 1, userId: String?, thirdId: String?) {
        val param =ParamClassifyVideoEntity()
        // thirdId takes the place of secondId; the page shape is the same as in
        // queryVideoCategoryData.
        param.thirdId = thirdId
        param.pageNum = page
        param.pageSize = 10
        HttpUtil.getInstance().apiService.queryVideoThirdClass(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<PageCategoryVideoBean>() {
                override fun onNextImpl(result: PageCategoryVideoBean?) {
                    if (isViewAttached()) {
                        // The page wrapper is unwrapped to its data field, so third-level results
                        // reach the same getCategoryDyList callback as getDataList. A null reply
                        // becomes null through the safe call.
                        view.getCategoryDyList(result?.data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }
            })
    }

}

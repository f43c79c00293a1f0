/*
 * Fetches the category list for the home page for one user and hands it to the view, running the
 * request on the RxJava IO scheduler and delivering on the Android main thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.ParamClassifyEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CategoriesView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoriesPresenter : BasePresenter<CategoriesView>() {

    fun getHomePageCategories(userId: String?) {
        val param = ParamClassifyEntity()
        param.uid = userId
        // parentId is always sent as 0, so only uid varies between calls.
        param.parentId = 0
        HttpUtil.getInstance().getApiService().allSubCategories(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CategoryEntity?>?>() {
                override fun onNextImpl(t: List<CategoryEntity?>?) {
                    // Success and failure each reach the view only while isViewAttached holds; on
                    // failure errorMessage is dropped and showError is called with no details.
                    if (isViewAttached) {
                        view.getHomePageCategories(t as MutableList<CategoryEntity>?)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view.showError()
                    }
                }

            })
    }
}

/*
 * Fetches first-level category detail for a CategoriesOneLevelDetailView with a single request
 * carrying user and category ids. The request runs on the io scheduler and is observed on the
 * Android main thread. The CategoryListBean, or an error signal, is delivered only while the view
 * is attached.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.CategoryListBean
import com.seltavex.topeducation.business.ParamClassifyOneLevelEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CategoriesOneLevelDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassifyOneLevelDetailPresenter : BasePresenter<CategoriesOneLevelDetailView>() {
    //加载一级分类详情数据
    fun getOneLevelList(userId: String?, categoryId: String?) {
        val param = ParamClassifyOneLevelEntity()
        param.uid = userId
        // The caller's categoryId is sent under the name classId.
        param.classId = categoryId
        HttpUtil.getInstance().apiService.getOneLevelList(
            param
        )
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : BaseRxObserver3<CategoryListBean>() {
                override fun onNextImpl(result: CategoryListBean?) {
                    if (isViewAttached()) {
                        view.getCategoryDyList(result)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    // The error text is logged through LogUtils before the attached check, so it
                    // is recorded even when no view is attached to show it.
                    LogUtils.e("========"+errorMessage)
                    if (isViewAttached()) {
                        view.showError()
                    }
                }
            })
    }
}

/*
 * Loads pages of QAEntity items from three endpoints: quickAnswers, myQuickAnswers and
 * myQAAnswers. Each request uses the same page parameters with a size of 10. Every result goes to
 * the view's single quickAnswers callback. Requests run on an IO thread, and results arrive on the
 * main thread only while the view is attached. Of the three, only quickAnswers reports a failure
 * to the view, through showListError.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamPageEntity
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.QAListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QAListPresenter : BasePresenter<QAListView>() {

    /**
     * page defaults to 1 and pageSize is always 10, so page 2 asks for the second block of ten.
     * bufferTime and uid are sent unchanged.
     */
    fun quickAnswers(page: Int = 1,uid: String?,bufferTime: String?) {
        val param = ParamPageEntity().apply {
            this.bufferTime = bufferTime
            this.uid = uid
            pageNum = page
            pageSize = 10
        }
        HttpUtil.getInstance().getApiService()
            .quickAnswers(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<QAEntity>>() {
                override fun onNextImpl(t: List<QAEntity>?)  {
                    if (isViewAttached()) {
                       view.quickAnswers(t)
                    }
                }

                override fun onErrorImpl(message: String?) {
                   if (isViewAttached()) {
                       view.showListError()
                   }
                }
            })
    }

    /**
     * Uses the same request shape as quickAnswers. The result reaches the same view callback,
     * which does not say which endpoint produced the list.
     */
    fun myQuickAnswers(page: Int = 1,uid: String?,bufferTime: String?) {
        val param = ParamPageEntity().apply {
            this.bufferTime = bufferTime
            this.uid = uid
            pageNum = page
            pageSize = 10
        }
        HttpUtil.getInstance().getApiService()
            .myQuickAnswers(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<QAEntity>>() {
                override fun onNextImpl(t: List<QAEntity>?)  {
                    if (isViewAttached()) {
                        view.quickAnswers(t)
                    }
                }

                override fun onErrorImpl(message: String?) {

                }
            })
    }

    /**
     * This is the third loader with the same page parameters, and its results also go to
     * view.quickAnswers.
     */
    fun myQAAnswers(page: Int = 1,uid: String?,bufferTime: String?) {
        val param = ParamPageEntity().apply {
            this.bufferTime = bufferTime
            this.uid = uid
            pageNum = page
            pageSize = 10
        }
        HttpUtil.getInstance().getApiService()
            .myQAAnswers(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<QAEntity>>() {
                override fun onNextImpl(t: List<QAEntity>?)  {
                    if (isViewAttached()) {
                        view.quickAnswers(t)
                    }
                }

                override fun onErrorImpl(message: String?) {

                }
            })
    }
}

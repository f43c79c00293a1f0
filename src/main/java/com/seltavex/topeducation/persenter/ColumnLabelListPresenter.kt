/*
 * Sends column-label requests for a user (custom add, own list, more list, reorder, delete)
 * through the shared API service and hands the results to an attached ColumnListView. Each method
 * builds its request from its arguments, subscribes on the IO scheduler and observes on the
 * Android main thread, so view calls run on the UI thread. Every success callback checks
 * isViewAttached() first, so a response that arrives after the view has detached does not reach
 * it. The methods share no state and can be called in any order, and each call starts its own
 * independent request.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.business.article.bean.ParamColumnLabel
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.ColumnListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ColumnLabelListPresenter : BasePresenter<ColumnListView>() {

    /**
     * Null arguments are passed through as null. On success the returned list is dropped, and the
     * view is only told that the custom column request succeeded.
     */
    fun customColumn(userId: String?, keyword: String?, column: String?) {
        val paramColumn = ParamColumnLabel()
        paramColumn.uid = userId
        paramColumn.column = column
        paramColumn.keyWord = keyword
        HttpUtil.getInstance().apiService.customColumn(paramColumn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<ColumnLabel>>() {
                    override fun onNextImpl(t: List<ColumnLabel>?) {
                        if (isViewAttached())
                            view?.customColumn()
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }

                    // Business failures reported through BaseRxObserver3 keep the base handling
                    // and also show the server message as a short toast. A null message shows
                    // nothing.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        msg?.let { ToastUtils.showShort(it) }
                    }
                })
    }

    /**
     * Only uid is set. The returned label list, which may be null, is passed unchanged to
     * getLabList.
     */
    fun myColumns(userId: String?) {
        val paramColumn = ParamColumnLabel()
        paramColumn.uid = userId
        HttpUtil.getInstance().apiService.myColumns(paramColumn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<ColumnLabel>>() {
                    override fun onNextImpl(t: List<ColumnLabel>?) {
                        if (isViewAttached())
                            view?.getLabList(t)
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * Same request shape as myColumns, but it goes through moreColumn and delivers the list to
     * getMoreColumn.
     */
    fun moreColumn(userId: String?) {
        val paramColumn = ParamColumnLabel()
        paramColumn.uid = userId
        HttpUtil.getInstance().apiService.moreColumn(paramColumn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<ColumnLabel>>() {
                    override fun onNextImpl(t: List<ColumnLabel>?) {
                        if (isViewAttached())
                            view?.getMoreColumn(t)
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * The integer list is sent directly as the request, with no ParamColumnLabel wrapper, so the
     * order of its elements is exactly what the server receives.
     */
    fun sortColumn(sortList: List<Int>?) {
        HttpUtil.getInstance().apiService.sortColumn(sortList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached())
                            view
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * The deletion request carries both the column id and the user id in one ParamColumnLabel.
     */
    fun delColumn(id: String?, uid: String?) {
        val paramColumn = ParamColumnLabel()
        paramColumn.uid = uid
        paramColumn.id = id
        HttpUtil.getInstance().apiService.delColumn(paramColumn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached())
                            view
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }
}

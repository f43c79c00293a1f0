/*
 * Sends a smaller set of column-label requests (custom add, reorder, delete) and reports
 * custom-add success to an attached ColumnView. Each request runs on the IO scheduler and is
 * observed on the Android main thread, and success handlers check isViewAttached() before calling
 * the view. The requests match the same-named methods of ColumnLabelListPresenter, but this class
 * has no call to fetch the user's own or additional columns.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.business.article.bean.ParamColumnLabel
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.ColumnView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ColumnLabelPresenter : BasePresenter<ColumnView>() {

    fun customColumn(userId: String?, keyword: String?, column: String?) {
        val paramColumn = ParamColumnLabel()
        paramColumn.uid = userId
        paramColumn.column = column
        paramColumn.keyWord = keyword
        // The list returned by customColumn is discarded, and only the fact of success reaches the
        // view.
        HttpUtil.getInstance().apiService.customColumn(paramColumn).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<ColumnLabel>>() {
                    override fun onNextImpl(t: List<ColumnLabel>?) {
                        if (isViewAttached())
                            view?.customColumn()
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }

                    // Business failures run the base handling in BaseRxObserver3 first, then show
                    // the server message as a toast if it is non-null.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        msg?.let { ToastUtils.showShort(it) }
                    }
                })
    }

    /**
     * The sort order is sent as a bare list of integers.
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

    fun delColumn(id: String?, uid: String?) {
        val paramColumn = ParamColumnLabel()
        paramColumn.uid = uid
        paramColumn.id = id
        // Both id and uid travel in a single ParamColumnLabel.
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

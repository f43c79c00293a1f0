/*
 * Loads paged lists of circle groups for a CircleHomeView. Each method fills a ParamCircle with a
 * user id, a page number and a fixed page size of 10. It sends the request through the API service
 * from HttpUtil, running it on the io scheduler. The decoded List<CircleGroupEntity> is then
 * handed to the view on the Android main thread, and only while the presenter still reports the
 * view as attached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleHomeView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleHomePresenter : BasePresenter<CircleHomeView>() {
    /**
     * 获取到全部群列表
     */
    fun getGroupList(page: Int = 0, searchType: String?, searchVal: String?) {
        val param = ParamCircle()
        param.pageSize = 10
        param.pageNum = page
        // The user id is read from shared storage under the key "userId"; when nothing is stored,
        // the default given here is sent instead.
        param.uid = SpUtil.getString("userId", "")
        param.searchType = searchType
        param.searchVal = searchVal
        HttpUtil.getInstance().getApiService()
            .get_group_list(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                // Failures end here; nothing is passed on to the view.
                override fun onErrorImpl(errorMessage: String?) {
                }

                override fun onNextImpl(result: List<CircleGroupEntity>?) {
                    // The response arrives asynchronously, so the view may have detached in the
                    // meantime; both checks keep the callback from running without a view.
                    if (isViewAttached()) {
                        if (view != null) {
                            // The same view callback also serves getMyGroupList, which passes its
                            // joinType along with the list; this path passes an empty joinType.
                            view.getGroupList(result, "")

                        }
                    }
                }
            })
    }

    /**
     * 获取到我加群列表
     */
    fun getMyGroupList(page: String?, userId: String?, joinType: String?) {
        val param = ParamCircle()
        param.uid = userId
        param.joinType = joinType
        if (page != null) {
            // A page string such as "3" becomes pageNum 3. A non-numeric string throws
            // NumberFormatException here, before any request is sent. A null page leaves pageNum
            // at whatever ParamCircle holds by default.
            param.pageNum = Integer.parseInt(page)
        }
        param.pageSize = 10

        HttpUtil.getInstance().getApiService()
            .getMyGroupList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onErrorImpl(errorMessage: String?) {

                }

                override fun onNextImpl(t: List<CircleGroupEntity>) {
                    if (isViewAttached()) {
                        if (view != null) {
                            view.getGroupList(t, joinType)
                        }
                    }
                }

            })


    }

    /**
     * 获取到创建的群列表
     */
    fun getCreateGroupList(page: String?, userId: String?, joinType: String?) {
        val param = ParamCircle()
        param.uid = userId
        param.joinType = joinType
        if (page != null) {
            param.pageNum = Integer.parseInt(page)
        }
        param.pageSize = 10

        // Same endpoint and same parameters as getMyGroupList; the two methods differ only in
        // which view callback receives the result.
        HttpUtil.getInstance().getApiService()
            .getMyGroupList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(result: List<CircleGroupEntity>) {
                    if (isViewAttached()) {
                        if (view != null) {
                            view.getCreateGroupList(result)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}

/*
 * Builds paged havMat list requests and a like/unlike request, sends them through the shared
 * HttpUtil API service, and returns list results to the attached HavMatListView. Each method fills
 * a parameter object, runs the request on the RxJava IO scheduler and receives callbacks on the
 * Android main thread. Both list methods report to the same view methods, havMatList and
 * showListError, so the view cannot tell which request a result came from.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.ParamHavMat
import com.seltavex.topeducation.business.ParamPageEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.HavMatListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HavMatListPresenter : BasePresenter<HavMatListView>() {



    /**
     * 案例
     */
    fun havMatList(pageNum:Int=1,uid:String?,bufferTime:String?) {
        // Page size is fixed at 10 and pageNum defaults to 1, so a call with only uid and
        // bufferTime asks for the first page of ten; uid and bufferTime are passed on as given,
        // null included.
        val p=ParamPageEntity()
        p.bufferTime=bufferTime
        p.uid=uid
        p.pageNum=pageNum
        p.pageSize=10
        HttpUtil.getInstance().apiService
            .havMatList(p )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<HavMatEntity>>() {
                override fun onNextImpl(t: List<HavMatEntity>) {
                    // Checked before each view call, so a reply that arrives after the view has
                    // detached is dropped.
                    if (isViewAttached) {
                        view.havMatList(t)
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
     * 我点赞的
     */
    fun myHavMats(pageNum:Int=1,uid:String?,bufferTime:String?) {
        // Same request shape and defaults as havMatList, but sent to myHavMats; its results and
        // errors go to the same view callbacks.
        val p=ParamPageEntity()
        p.bufferTime=bufferTime
        p.uid=uid
        p.pageNum=pageNum
        p.pageSize=10
        HttpUtil.getInstance().apiService
            .myHavMats(p )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<HavMatEntity>>() {
                override fun onNextImpl(t: List<HavMatEntity>) {
                    if (isViewAttached) {
                        view.havMatList(t)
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
     * 点赞取消点赞
     */
    fun likeMats(havMatId: String?="",uid:String?,actionType:Int=0){
        // havMatId defaults to an empty string and actionType to 0; all three values are sent
        // unchanged.
        val mat=ParamHavMat()
        mat.havMatId=havMatId
        mat.uid=uid
        mat.actionType=actionType
        HttpUtil.getInstance().apiService
            .likeMats(mat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(t:String) {
                    if (isViewAttached) {

                    }
                }


                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }


}

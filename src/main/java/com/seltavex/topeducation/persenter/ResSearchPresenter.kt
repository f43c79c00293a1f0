/*
 * Runs a paged keyword search of resources for the current user and hands the result list to the
 * attached ResSearchView. The request runs on an IO thread and the result is delivered on the main
 * thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CircleSearchEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResListEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.ResSearchView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ResSearchPresenter :BasePresenter<ResSearchView>(){

    fun resSearch(page : String?,keyword:String?,bufferTime:String?){
        val data = ParamResListEntity()
        // Each page holds 10 items; page arrives as text and is parsed into the page number.
        data.pageSize = 10
        data.pageNum = page?.toInt()!!
        // The user id is read from stored preferences under userId, falling back to an empty
        // string when none is saved.
        data.uid = SpUtil.getString("userId","")
        data.bufferTime = bufferTime
        data.keyWord = keyword

        HttpUtil.getInstance().apiService.resSearch(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseRxObserver3<List<CircleSearchEntity>>(){
                    override fun onNextImpl(t: List<CircleSearchEntity>?) {
                        if(isViewAttached){
                            // The list is passed on as received, including when it is null.
                            view?.resSearch(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }

                })
    }
}

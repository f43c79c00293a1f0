/*
 * Loads one club activity for a given user and records the user's interest in it, each through a
 * single request to the shared API service. Both methods pack their arguments into a fresh
 * ParamInterest, run the call on the IO scheduler and deliver the outcome on the Android main
 * thread, where the attached ClubDetailView receives it. The presenter keeps no state of its own
 * between calls, so either method can be called at any time and repeatedly.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.presenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ClubActivityEntity
import com.seltavex.topeducation.business.ParamInterest
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubDetailView
import com.seltavex.topeducation.net.HttpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClubDetailPresenter : BasePresenter<ClubDetailView>(){

    /**
     * Only a non-null entity reaches view.clubDetail, and only while a view is attached; a null
     * success payload is dropped without any view callback.
     */
    fun clubDetail(activityId: String?, uid: String?){
        val interest = ParamInterest()
        interest.activityId = activityId
        interest.uid = uid

        HttpUtil
            .getInstance()
            .apiService
            .clubDetail(interest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<ClubActivityEntity>(){
                override fun onNextImpl(t: ClubActivityEntity?) {
                    if (t!=null){
                        if (isViewAttached){
                            view.clubDetail(t)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

                // The base class handling runs first; after that only code 163 switches the view
                // to its empty state, and any other failure code leaves the view as it was.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    // 无数据
                    if (code==163){
                        view.showEmpty()
                    }
                }
            })

    }

    /**
     * hasInterest defaults to 0 and is sent unchanged; beInterestSuccess fires only for a non-null
     * string result while a view is attached.
     */
    fun beInterest(activityId: String?, uid: String?, hasInterest: Int = 0){
        val interest = ParamInterest()
        interest.activityId = activityId
        interest.uid = uid
        interest.hasInterest = hasInterest

        HttpUtil
            .getInstance()
            .apiService
            .beInterest(interest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (t!=null){
                        if (isViewAttached){
                            view.beInterestSuccess()
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}

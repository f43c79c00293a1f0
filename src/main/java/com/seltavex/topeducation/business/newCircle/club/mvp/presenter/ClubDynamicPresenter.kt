/*
 * Feeds the club feed screen with a paged list of club dynamics and a set of new clubs, and also
 * handles likes and activity interest. Each method sends one request through HttpUtil's apiService
 * on the IO scheduler and handles the reply on the Android main thread, calling ClubDynamicView
 * only while a view is attached. Both loading calls route failures to the same showListError, so
 * that callback alone does not tell the view which request failed. The presenter holds no fields,
 * so paging state such as the current page and bufferTime lives with the caller.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ClubBean
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.ParamBase
import com.seltavex.topeducation.business.ParamClubPage
import com.seltavex.topeducation.business.ParamInterest
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubDynamicView
import com.seltavex.topeducation.net.HttpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClubDynamicPresenter : BasePresenter<ClubDynamicView>(){

    // 感兴趣活动
    fun beInterest(activityId: String?, uid: String?, hasInterest: Int = 0){
        // activityId, uid and hasInterest (default 0) go into a fresh ParamInterest, matching the
        // detail screens' interest request.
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
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }


    /**
     * page defaults to 1 and each page asks for 40 items, with bufferTime forwarded as given. For
     * example, clubDynamics(2, uid, t) requests pageNum 2 with pageSize 40.
     */
    fun clubDynamics(page: Int=1, uid: String?, bufferTime: String?) {
        val clubPage = ParamClubPage()
        clubPage.bufferTime = bufferTime
        clubPage.uid = uid
        clubPage.pageNum = page
        clubPage.pageSize = 40

        HttpUtil.getInstance().apiService.allGroupDynamics(clubPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseRxObserver3<List<ClubDynamicEntity>>(){
                // The list is forwarded as received, so havMatList gets a null or empty list just
                // like a full one.
                override fun onNextImpl(t: List<ClubDynamicEntity>?) {
                    if (isViewAttached){
                        view.havMatList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached){
                        view.showListError()
                    }
                }
            })
    }

    fun queryNewClubs() {
        // The request body is a bare ParamBase with no fields set here, so the reply does not
        // depend on any argument.
        HttpUtil.getInstance().apiService
            .queryNewClubs(ParamBase())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<ClubBean>(){
                override fun onNextImpl(t: ClubBean?) {
                    if (isViewAttached){
                        view.queryNewClubs(t)
                    }
                }

                // The error message is logged before the shared list-error callback, the only
                // trace of which load failed.
                override fun onErrorImpl(errorMessage: String?) {
                    LogUtils.e("========================"+errorMessage)
                    if (isViewAttached){
                        view.showListError()
                    }
                }
            })

    }

    /**
     * actionType defaults to 0 and is sent as given with dynamicId and uid, the same request the
     * dynamic detail screen sends.
     */
    fun clickGoodDynamic(actionType:Int=0,uid: String? ,dynamicId: String?){
        val good = ParamCircleClickGood()
        good.actionType = actionType
        good.dynamicId = dynamicId
        good.uid = uid

        HttpUtil
            .getInstance()
            .apiService
            .clickGoodDynamic(good)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String) {
                    if (isViewAttached){
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

}

/*
 * Pages through club activities for a list screen and lets the user mark interest in one.
 * queryClubs sends a fixed-size page request and passes the result to the view's queryClubs, while
 * beInterest posts the interest flag. Both build a parameter object, run the call on an IO thread
 * and handle it on the main thread, touching the view only while it is attached.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.presenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ClubActivityEntity
import com.seltavex.topeducation.business.ParamInterest
import com.seltavex.topeducation.business.ParamPage
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubListView
import com.seltavex.topeducation.net.HttpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClubListPresenter : BasePresenter<ClubListView>() {

    /**
     * 查询社团活动
     */
    fun queryClubs(page: Int, uid: String?, bufferTime: String) {


        //1、构建参数
        val page1 = ParamPage()
        page1.pageNum = page
        page1.pageSize = 10
        page1.bufferTime = bufferTime
        page1.uid = uid

        //2、发起请求
        HttpUtil.getInstance()
            .apiService
            .queryClubActivity(page1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseRxObserver3<List<ClubActivityEntity>>() {
                    override fun onNextImpl(t: List<ClubActivityEntity>?) {
                        if (isViewAttached()) {
                            view.queryClubs(t)
                        }
                    }

                    // On error the view gets null, the same value as a null reply, so the view has
                    // to treat null as no data for this page.
                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached()) {
                            view.queryClubs(null)
                        }
                    }

                }
            )
    }

    /**
     * 感兴趣
     */
    fun beInterest(activityId: String?, uid: String?, hasInterest: Int = 0) {


        //构建参数
        val interest = ParamInterest()
        interest.activityId = activityId
        interest.uid = uid
        interest.hasInterest = hasInterest

        HttpUtil.getInstance()
            .apiService
            .beInterest(interest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (t != null) {
                            isViewAttached()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }

                }
            )
    }
}

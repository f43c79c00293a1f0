/*
 * Loads one club group for its detail screen: clubGroupInfo fetches the group's info and
 * clubDynamics fetches a page of its posts, each sending the result or an error to the attached
 * ClubGroupDetailView, while beInterest posts an interest mark for an activity. Every method fills
 * a parameter object, sends it through the shared api service on an IO thread and handles the
 * reply on the Android main thread, so view calls happen on the UI thread. The view is only
 * touched after isViewAttached returns true, so a screen closed mid-request is left alone.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.ClubGroup
import com.seltavex.topeducation.business.ParamClubGroup
import com.seltavex.topeducation.business.ParamClubPage
import com.seltavex.topeducation.business.ParamInterest
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubGroupDetailView
import com.seltavex.topeducation.net.HttpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClubGroupDetailPresenter : BasePresenter<ClubGroupDetailView>() {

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

    /**
     * 查询社团动态内容
     */
    fun clubDynamics(page: Int = 1, uid: String?, groupId: String?, bufferTime: String?) {
        //构建参数
        val page1 = ParamClubPage()
        page1.bufferTime = bufferTime
        page1.uid = uid
        page1.pageNum = page
        page1.pageSize = 10
        page1.groupId = groupId

        HttpUtil.getInstance()
            .apiService
            .clubDynamics(page1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseRxObserver3<List<ClubDynamicEntity>>() {
                    override fun onNextImpl(t: List<ClubDynamicEntity>?) {
                        if (isViewAttached()) {
                            view.havMatList(t)
                        }
                    }

                    // A failed page shows the list error state rather than an empty list.
                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached()) {
                            view.showListError()
                        }
                    }
                }
            )
    }

    /**
     * 查询社团信息
     */
    fun clubGroupInfo(uid: String?, groupId: String?) {
        //构建参数
        val group = ParamClubGroup()
        group.uid = uid
        group.groupId = groupId

        HttpUtil.getInstance()
            .apiService
            .clubGroupInfo(group)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseRxObserver3<ClubGroup>() {
                    override fun onNextImpl(t: ClubGroup?) {
                        if (isViewAttached()) {
                            view.groupInfo(t)
                        }
                    }

                    // Info errors are logged and reuse the same list error state as clubDynamics,
                    // so the view cannot tell which of the two requests failed.
                    override fun onErrorImpl(errorMessage: String?) {
                        LogUtils.e("========================$errorMessage")
                        if (isViewAttached()) {
                            view.showListError()
                        }
                    }

                }
            )

    }
}

/*
 * Sends circle search, join and join-request calls for the circle search screen and hands
 * successful replies to a CircleSearchView. Each method fills a fresh ParamCircle and runs the
 * matching apiService call on RxJava's io scheduler. It observes on the Android main thread, so
 * view callbacks run on the UI thread. Replies reach the view only while isViewAttached() is true
 * and view is non-null.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description 搜索圈子的presenter-mvp
 */
class CircleSearchPresenter : BasePresenter<CircleSearchView>() {
    fun getGroupList(page: String?, searchType: String?, searchVal: String?) {
        val paramCircle = ParamCircle()
        paramCircle.pageSize = 10
        // page must be non-null and must parse as an Int. A null fails the !!, and text such as
        // "abc" fails toInt(); either throws before any request is sent. For example, "3" gives
        // pageNum 3 with pageSize 10.
        paramCircle.pageNum = page?.toInt()!!
        // The user id is read from SpUtil under the key "userId" here, whereas joinGroup and
        // reqJoinGroup take it as a parameter.
        paramCircle.uid = SpUtil.getString("userId", "")
        paramCircle.searchType = searchType
        paramCircle.searchVal = searchVal
        HttpUtil.getInstance().apiService.get_group_list(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(t: List<CircleGroupEntity>?) {
                    if (isViewAttached() && view != null) {
                        // The list goes to the view as received, so a null reply arrives as null.
                        view.getGroupList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    //加入一个圈子
    fun joinGroup(user_id: String?, groupId: String?) {
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = user_id
        HttpUtil.getInstance().apiService.joinGroup(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        // A successful join only signals joinSuccess(); the returned String is not
                        // passed on.
                        view.joinSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    //申请加圈
    fun reqJoinGroup(user_id: String?, groupId: String?) {
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = user_id
        // This request is built the same way as joinGroup's and differs only in the apiService
        // endpoint and the view callback.
        HttpUtil.getInstance().apiService.reqJoinGroup(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        // The reply text is dropped; the view is only told that the request went
                        // through.
                        view.reqJoinGroup()
                    }

                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

}

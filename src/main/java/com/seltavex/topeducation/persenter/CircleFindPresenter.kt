/*
 * Loads circle search results and the discovery list for a CircleFindView, and sends join requests
 * and PK votes. Each method fills a request object and calls HttpUtil's apiService on the io
 * scheduler. The outcome is delivered on the Android main thread, and results reach the view only
 * while isViewAttached() holds. Both list methods use a fixed page size of 10 with the caller's
 * page number, which defaults to 0.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleFindView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleFindPresenter : BasePresenter<CircleFindView>() {
    //查找圈子集合
    fun getGroupList(page: Int = 0, searchType: String?, searchVal: String?) {
        val param = ParamCircle()
        param.pageSize = 10
        param.pageNum = page
        // The uid comes from the "userId" entry in SpUtil, not from an argument. searchType and
        // searchVal are passed through unchanged and may be null. With the default page, the
        // request carries pageNum 0 and pageSize 10.
        param.uid = SpUtil.getString("userId", "")
        param.searchType = searchType
        param.searchVal = searchVal
        HttpUtil.getInstance().apiService.get_group_list(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                    override fun onNextImpl(t: List<CircleGroupEntity>?) {
                        if (isViewAttached() && view != null) {
                            view.getGroupList(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }

    //查询发现圈子列表 uid | pageSize | pageNum | gradeId | subjectId
    fun getCircleFinds(page: Int = 0, userId: String?, bufferTime: String?, gradeId: String?, subjectId: String?) {
        val param = ParamCircle()
        param.pageSize = 10
        param.pageNum = page
        param.uid = userId
        // toString() on a nullable String turns null into the four-letter text "null", so a
        // missing gradeId or subjectId is sent as that text rather than as null.
        param.gradeId = gradeId.toString()
        param.subjectId = subjectId.toString()
        HttpUtil.getInstance().apiService.getCircleFinds(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleFindEntity>>() {
                    override fun onNextImpl(list: List<CircleFindEntity>?) {
                        if (isViewAttached() && view != null) {
                            view?.getCircleFinds(list)
                        }
                    }
                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }

    //申请加入小组(uid  groupId)
    fun joinGroup(userId: String?, groupId: String?) {
        val param = ParamCircle()
        param.groupId = groupId
        param.uid = userId
        // This is the same joinGroup endpoint and the same fields as join_target_group in
        // CircleDynamicPresenter. Success is reported through view.joinSuccess().
        HttpUtil.getInstance().apiService.joinGroup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached() && view != null) {
                            view.joinSuccess()
                        }
                    }
                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }

    //pk投票
    fun pkVote(pkId: String?, uid: String?, option: String?) {
        val entity = ParamPkEntity()
        entity.uid = uid
        entity.pkId = pkId
        entity.option = option
        // Of the requests in these presenters, only this one is passed through
        // RxLifecycleUtil.bindLifecycle with the presenter's lifecycle before subscribing. The
        // vote result is not forwarded to the view.
        HttpUtil.getInstance().apiService.pkVote(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(s: String?) {
                        if (isViewAttached()) {
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }
}

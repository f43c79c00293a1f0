/*
 * Lists the user's circles for a ShareListView and sends a post into a chosen circle or starts a
 * circle chat there. Each method fills a ParamCircle or ParamPublishCircle, calls the shared API
 * service on an IO thread and notifies the view on the main thread if it is still attached. The
 * view gets callbacks only on success, and the two action callbacks carry no server data. All
 * three error handlers are empty.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.publish.bean.ParamPublishCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.ShareListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShareCirclePresenter : BasePresenter<ShareListView>() {

    fun getMyGroupList(page: String?, userId: String?) {
        val circle = ParamCircle()
        circle.uid = userId
        // A null page leaves pageNum at ParamCircle's own default; a non-numeric string makes
        // toInt throw NumberFormatException.
        if (page != null) {
            circle.pageNum = page.toInt()
        }
        // Every group-list request uses page size 10 and the fixed joinType "3".
        circle.pageSize = 10
        circle.joinType = "3"
        HttpUtil.getInstance().apiService.getMyGroupList(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(t: List<CircleGroupEntity>) {
                    if (isViewAttached && view != null) {
                        view!!.getGroupList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 分享动态到圈子
     */
    fun shareDynamicGroup(groupId: String?, dynamicId: String?, uid: String?, content: String?) {
        val circle = ParamPublishCircle()
        circle.uid = uid
        circle.dynamicId = dynamicId
        circle.groupId = groupId
        circle.content = content
        HttpUtil.getInstance().apiService.shareDynamicGroup(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                // The returned string is ignored; only the fact of success reaches the view
                // through shareDynamicSuccess.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view?.shareDynamicSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 发起圈子聊天
     */
    fun launchCircleChat(groupId: String?, uid: String?) {
        // Reuses ParamCircle but sets only uid and groupId, so the paging fields keep their
        // defaults.
        val circle = ParamCircle()
        circle.uid = uid
        circle.groupId = groupId
        HttpUtil.getInstance().apiService.launchCircleChat(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) {
                        view?.launchCircleChat()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}

/*
 * Fetches paged PK lists and submits PK votes for a circle by filling a ParamPkEntity and sending
 * it through the shared API service. Each request runs on the IO scheduler, delivers its result on
 * the Android main thread and is bound to the presenter's lifecycle, so results reach the
 * CirclePkListView only while it is still attached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.CirclePkListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CirclePkListPresenter : BasePresenter<CirclePkListView>() {

    /**
     * The page number is passed through unchanged, and the page size is always fixed at 10.
     */
    fun pkLists(page: Int = 0, groupId: String?, uid: String?, bufferTime: String? = "") {
        val entity = ParamPkEntity()
        entity.groupId = groupId
        entity.uid = uid
        entity.pageNum = page
        // A null bufferTime leaves the entity's field untouched, while any non-null value,
        // including the default, is sent.
        bufferTime?.let {
            entity.bufferTime = bufferTime
        }
        entity.pageSize = 10
        HttpUtil.getInstance().apiService.pkLists(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<List<CirclePkBean>>() {

                override fun onNextImpl(list: List<CirclePkBean>) {
                    // The view may detach before the response arrives, so the list is forwarded
                    // only while it is attached.
                    if (isViewAttached) {
                        view?.pkLists(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }

            })
    }

    /**
     * Sends only uid, pkId and option, leaving the paging fields unset.
     */
    fun pkVote(pkId: String?, uid: String?, option: String?) {
        val entity = ParamPkEntity()
        entity.uid = uid
        entity.pkId = pkId
        entity.option = option
        HttpUtil.getInstance().apiService.pkVote(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String>() {

                override fun onNextImpl(result: String) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }

            })
    }

}

/*
 * Loads one page of comments for the given user and hands them to GoodsCommentView. The request is
 * built with a fixed page size of 10, runs on the IO scheduler and is observed on the main thread
 * through bindLifecycle(). The result reaches the view only while it is attached.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.GoodCommentEntity
import com.seltavex.zjyclapphoto.business.ParamPageEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.GoodsCommentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsCommentPresenter : BasePresenter<GoodsCommentView>() {

    fun goodsComments(uid: String, page: Int) {
        val entity = ParamPageEntity().apply {
            this.uid = uid
            // page is sent as given with no lower bound, so the caller owns the numbering across
            // successive loads.
            this.pageNum = page
            this.pageSize = 10
        }
        HttpUtil.getInstance().apiService
            .goodsComments(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<GoodCommentEntity>>() {
                override fun onNextImpl(list: List<GoodCommentEntity>) {
                    if (isViewAttached){
                        // toMutableList() builds a new mutable copy, so the view can change its
                        // list without touching the one the observer received.
                        view.goodsComments(list.toMutableList())
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }
            })
    }
}

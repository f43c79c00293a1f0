/*
 * Loads two paged lists for a GoodView: the user's good list and the comment list, each requested
 * with a page size of 10. Both go through HttpUtil's apiService on the io scheduler, with results
 * delivered on the main thread. Null payloads, and responses that arrive after the view detaches,
 * are dropped.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.chat.GoodEntity
import com.seltavex.topeducation.business.chat.bean.MsgCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.GoodView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodPresenter : BasePresenter<GoodView>() {

    /**
     * page defaults to 0. Only a non-null list reaches view.getGoodList, so an empty list is still
     * delivered but a missing one is not.
     */
    fun getUserGoodList(userId: String, page: Int = 0) {
        val circle = ParamCircle()
        circle.uid = userId
        circle.pageNum = page
        circle.pageSize = 10
        HttpUtil.getInstance().apiService.getUserGoodList(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<GoodEntity>>() {
                override fun onNextImpl(t: List<GoodEntity>?) {
                    if (isViewAttached() && t != null) {
                        view.getGoodList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

    /**
     * Unlike getUserGoodList, this method takes a nullable userId and copies it into
     * ParamCircle.uid as given. The same null-payload rule applies before view.getCommentList is
     * called.
     */
    fun getCommentRealyCommented(userId: String?, page: Int = 0) {
        val circle = ParamCircle()
        circle.uid = userId
        circle.pageNum = page
        circle.pageSize = 10
        HttpUtil.getInstance().apiService.getCommentRealyCommented(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<MsgCommentEntity>>() {
                override fun onNextImpl(t: List<MsgCommentEntity>?) {
                    if (isViewAttached() && t != null) {
                        view.getCommentList(t)

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }


}

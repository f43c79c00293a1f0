/*
 * Sends the current user's circle-notification requests: records, likes received, comments and
 * replies, join approvals and read marks. Each method builds a fresh ParamCircle, takes uid from
 * SpUtil under "userId", fills in the fields for that request and calls the matching apiService
 * method from HttpUtil. The request runs on the RxJava io scheduler and its result is observed on
 * the Android main thread. The three list requests hand their lists to CircleRequestView, and only
 * when isViewAttached() is true and view is non-null. The methods share no state besides SpUtil
 * and the view, so they can be called in any order.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleRequestView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleRequestPresenter : BasePresenter<CircleRequestView>() {
    fun reqCircleRecords(page: String, recordType: Int=0) {

        val circle = ParamCircle()
        // The uid is read from SpUtil with "" passed as the fallback argument, and the same lookup
        // starts every method here, so all requests carry the stored "userId" value.
        circle.uid = SpUtil.getString("userId", "")
        circle.recordType = recordType
        // The page text is parsed with toInt(), so "3" becomes pageNum 3, while a non-numeric
        // string such as "" throws NumberFormatException before the request is sent. Unlike the
        // two list calls below, pageSize is not set here.
        circle.pageNum = page.toInt()
        HttpUtil.getInstance()
            .apiService.reqCircleRecords(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<CircleRequestEntity>>() {
                override fun onNextImpl(list: List<CircleRequestEntity>?) {
                    // The list is delivered only while a view is attached and non-null, so a
                    // response that arrives after detaching is dropped rather than passed to the
                    // view.
                    if (isViewAttached() && view != null) {
                        view?.reqCircleRecords(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }
    /**
     * 获取点赞列表
     */
    fun circleLikeMe(page:Int) {
        val circle = ParamCircle()
        circle.uid = SpUtil.getString("userId", "")
        // Page size is fixed at 10 and page goes through unchanged as pageNum;
        // groupDynamicBeCommented uses the same paging.
        circle.pageSize=10
        circle.pageNum=page
        HttpUtil.getInstance()
            .apiService.circleLikeMe(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<CircleGoodEntity>>() {
                override fun onNextImpl(list: List<CircleGoodEntity>) {
                    if (isViewAttached() && view != null) {
                        view?.getGoodLikeList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }
    /**
     * 获取评论和回复列表
     */
    fun groupDynamicBeCommented(page:Int) {
        val circle = ParamCircle()
        circle.uid = SpUtil.getString("userId", "")
        circle.pageSize=10
        circle.pageNum=page
        HttpUtil.getInstance()
            .apiService.groupDynamicBeCommented(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(list: List<CircleCommentEntity>?) {
                    if (isViewAttached() && view != null) {
                        view?.getCommentList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }
    /*
    * 同意入群
     */
    fun agreeJoinCircle(reqUid:String?,groupId:String) {
        val circle = ParamCircle()
        circle.uid = SpUtil.getString("userId", "")
        // uid is the stored user while reqUid, which may be null, is the caller-supplied id; both
        // are sent together with groupId in one ParamCircle.
        circle.reqUid=reqUid
        circle.groupId=groupId
        HttpUtil.getInstance()
            .apiService.agreeJoinCircle(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(list: String?) {
                    if (isViewAttached() && view != null) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }
    /**
     * 群消息已读
     */
    fun readMyGroupMsg(readType:Int) {
        val circle = ParamCircle()
        circle.uid = SpUtil.getString("userId", "")
        // Only uid and readType are set on this request; readType is passed through exactly as
        // given.
        circle.readType=readType
        HttpUtil.getInstance()
            .apiService.readMyGroupMsg(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(result: String?) {
                    if (isViewAttached() && view != null) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}

/*
 * Sends community-circle requests to the server and hands the results to an attached
 * CircleArticleListView. Each method fills a request parameter object, passes it to the matching
 * call on HttpUtil's api service, runs the request on the RxJava io scheduler and receives the
 * result on the Android main thread. A result reaches the view only if the view is still attached
 * at that moment. Most methods read the user id from SpUtil under the "userId" key, while
 * joinGroup takes it from its caller. The list calls request pages of ten items.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamNewPackageEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResListEntity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleArticleListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Objects

/**
 * Keeps no state of its own, so the methods can be called in any order; the view has to be
 * attached through BasePresenter before a response arrives, or that response is dropped.
 */
class CircleArticleListPresenter : BasePresenter<CircleArticleListView>() {
    /**
     * 文章列表
     */
    fun getArticleLists(groupId: String?,page: Int?, bufferTime: String? = "") {
        val param = ParamCircle()
        param.uid = SpUtil.getString("userId", "")
        // A null page or an explicitly null bufferTime skips the assignment and leaves the
        // ParamCircle default in place, so getArticleLists("g", null, null) sends only uid,
        // groupId "g" and pageSize 10.
        page?.let { param.pageNum = it }
        bufferTime?.let { param.bufferTime = it }
        param.groupId = groupId
        // Page size is fixed at 10, so a caller moves through the list only by changing page, for
        // example page 3 asks for items 21 to 30 if numbering starts at 1.
        param.pageSize=10
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to the main thread so the view can touch the UI.
        HttpUtil.getInstance().apiService.getArticleLists(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleArticleEntity>>() {
                override fun onNextImpl(t: List<CircleArticleEntity>) {
                    // The response can come back after the screen has gone, so the attachment
                    // check stops a call on a detached view.
                    if (isViewAttached()) {
                        view?.getArticleLists(t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }
    /**
     * 推荐文章列表
     */
    fun getArticleRecommendLists(articleId: String?) {
        val param = ParamArticleEntity()
        param.uid = SpUtil.getString("userId", "")
        param.articleId = articleId
        // Sends only uid and articleId, with no page or page size.
        HttpUtil.getInstance().apiService.articleRecommend(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleArticleEntity>>() {
                    override fun onNextImpl(t: List<CircleArticleEntity>) {
                        if (isViewAttached()) {
                            // Recommended articles go through the same view callback as a normal
                            // article page, so the view handles both lists in one place.
                            view?.getArticleLists(t)
                        }
                    }
                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })

    }
    /**
     * 资源列表（视频）
     */
    fun getResList(groupId: String?,page: Int?, bufferTime: String? = "", resType:Int=0) {
        val param = ParamResListEntity()
        param.uid = SpUtil.getString("userId", "")
        page?.let { param.pageNum = it }
        bufferTime?.let { param.bufferTime = it }
        param.groupId = groupId
        param.pageSize=10
        // resType defaults to 0 when the caller leaves it out.
        param.resType = resType
        HttpUtil.getInstance().apiService.getResList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleVideoBean>() {
                override fun onNextImpl(t: CircleVideoBean?) {
                    if (isViewAttached()) {
                        view
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }
    /**
     * 新建资源包
     */
    fun newPackage(groupId: String?,packName: String?) {
        val param = ParamNewPackageEntity()
        param.uid = SpUtil.getString("userId", "")
        param.groupId = groupId
        param.packName = packName
        HttpUtil.getInstance().apiService.newPackage(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<Any>() {
                override fun onNextImpl(t: Any) {
                    if (isViewAttached()) {
                        view
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }
    /**
     *  资源包列表
     */
    fun getPackResList(packId: String?,page: Int?, bufferTime: String? = "") {
        val param = ParamResListEntity()
        param.uid = SpUtil.getString("userId", "")
        page?.let { param.pageNum = it }
        bufferTime?.let { param.bufferTime = it }
        // Pages through one resource package by packId rather than by groupId, with the same page,
        // bufferTime and page-size handling as the other lists.
        param.packId = packId
        param.pageSize=10
        HttpUtil.getInstance().apiService.getPackResList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ResInfosBean>>() {
                override fun onNextImpl(t: List<ResInfosBean>?) {
                    if (isViewAttached()) {
                        view
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }
    fun joinGroup(userId: String?,groupId: String?) {
        val param = ParamCircle()
        param.groupId = groupId
        // Uses the userId passed in rather than the one stored in SpUtil, so the caller chooses
        // which user joins.
        param.uid = userId
        HttpUtil.getInstance().apiService.joinGroup(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        // Any successful response triggers joinSuccess, and the returned string
                        // itself is not passed on to the view.
                        view?.joinSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

}

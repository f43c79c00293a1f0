/*
 * Builds request objects for a circle's article, resource and resource-package lists, and for
 * creating packages, reporting items and deleting items, then sends each through HttpUtil's API
 * service and passes the result to the attached CircleResView. Every request runs on the io
 * scheduler and is observed on the Android main thread, so view callbacks run on the UI thread.
 * The presenter holds no state of its own. The current user's id is read from SpUtil under
 * "userId" on each call, except in upFindDiscovery, which takes a uid from the caller. List
 * requests ask for 10 items a page, and the caller chooses pageNum and bufferTime.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamDelCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamNewPackageEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResListEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamUpFind
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleResView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Objects

/**
 * All results reach the view only while it is attached and non-null, so a response that arrives
 * after the view is detached is dropped.
 */
class CircleCircleResPresenter : BasePresenter<CircleResView>() {

    /*获取文章列表*/
    fun getArticleLists(groupId: String?,page:Int?,bufferTime:String?="") {
        // A fresh ParamCircle is built on each call, so paging values never carry over between
        // requests.
        val entity = ParamCircle()
        entity.uid = SpUtil.getString("userId","")
        // A null page leaves pageNum as the entity's own value. bufferTime defaults to "", so an
        // empty string is still assigned unless the caller passes null explicitly.
        page?.let {    entity.pageNum = it }
        bufferTime?.let {entity.bufferTime = it}
        entity.groupId = groupId
        // The page size is fixed here, so the caller must step page itself, e.g. 1, 2, 3 for items
        // 1–10, 11–20, 21–30.
        entity.pageSize = 10
        HttpUtil.getInstance().getApiService().getArticleLists( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<List<CircleArticleEntity>>() {
                    override fun onNextImpl(t: List<CircleArticleEntity>) {
                        if (isViewAttached() && view != null) {
                            view.getArticleLists(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }


    //获取视频信息
    fun getResList(groupId: String?,page: Int?,bufferTime: String?="",resType:Int = 0) {
        val entity = ParamResListEntity()
        entity.uid = SpUtil.getString("userId","")
        page?.let {    entity.pageNum = it }
        bufferTime?.let {entity.bufferTime = it}
        entity.groupId = groupId
        entity.pageSize = 10
        // resType is forwarded as given and defaults to 0 when the caller omits it.
        entity.resType = resType
        HttpUtil.getInstance().getApiService().getResList( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<CircleVideoBean>() {
                    // This endpoint returns a single CircleVideoBean rather than a list, and it is
                    // passed to the view whole.
                    override fun onNextImpl(entity: CircleVideoBean) {
                        if (isViewAttached() && view != null) {
                            view.getResList(entity)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }



    //创建资源包
    fun newPackage(groupId: String?,packName:String?) {
        val entity = ParamNewPackageEntity()
        entity.uid = SpUtil.getString("userId","")
        entity.groupId = groupId
        entity.packName = packName
        // The response body is typed as Any and never read, so only the fact of success reaches
        // the view.
        HttpUtil.getInstance().getApiService().newPackage(entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<Any>() {
                    override fun onNextImpl(t: Any) {
                        if (isViewAttached() && view != null) {
                            view.newPackageSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                        // A failure is written to the log with its message, and the view is not
                        // notified.
                        LogUtils.e("=================$errorMessage")
                    }
                })
    }



    //获取资源列表（附加资源包信息）
    fun getPackResList(packId: String?,page: Int?,bufferTime: String?="") {
        val entity = ParamResListEntity()
        entity.uid = SpUtil.getString("userId","")
        page?.let {    entity.pageNum = it }
        bufferTime?.let {entity.bufferTime = it}
        // This request filters by packId where the other list requests filter by groupId, and it
        // reuses ParamResListEntity with groupId left unset.
        entity.packId = packId
        entity.pageSize = 10
        HttpUtil.getInstance().getApiService().getPackResList( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<List<ResInfosBean>>() {
                    override fun onNextImpl(list: List<ResInfosBean>) {
                        if (isViewAttached() && view != null) {
                            view.getPackResList(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }



    //上传发现的文章或视频
    fun upFindDiscovery(id: String?,uid: String?="",bizType:Int=0) {
        val entity = ParamUpFind()
        // uid comes from the argument and not from SpUtil, so omitting it sends "". bizType
        // defaults to 0.
        entity.bizId = id
        entity.uid = uid
        entity.bizType = bizType
        HttpUtil.getInstance().getApiService().upFindDiscovery( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<String?>() {
                    override fun onNextImpl(entity: String?) {
                        if (isViewAttached() && view != null) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }


    //删除文章或视屏
    fun delCircleRes(id: String?,uid: String?="",delTyp:String?="") {
        val entity = ParamDelCircle()
        entity.bizId = id
        // delTyp defaults to "" and is sent as given alongside the id in bizId.
        entity.delTyp = delTyp
        HttpUtil.getInstance().getApiService().delCircleRes( entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<String?>() {
                    override fun onNextImpl(entity: String?) {
                        if (isViewAttached() && view != null) {
                            // The view gets no payload and must refresh or remove the item itself.
                            view.delCircleResSuccess();
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }





}

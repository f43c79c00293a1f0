/*
 * Loads pages of videos for VideoListView and sends like and collect actions for a video. Each
 * request is built from a parameter object and sent through the API service from HttpUtil on the
 * io scheduler, then handled on the Android main thread. getVideoList answers an attached view on
 * both paths, with data on success and null on failure. The two action calls report nothing back.
 */
package com.seltavex.topeducation.persenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamColect
import com.seltavex.topeducation.business.ParamPage
import com.seltavex.topeducation.business.home.entity.VideoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.VideoListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 视频列表
 */
class VideoListPresenter : BasePresenter<VideoListView>() {

    /**
     * 获取视频列表
     */
    @SuppressLint("CheckResult")
    fun getVideoList(page: Int, uid: String?, bufferTime: String? = "") {
        // Pages are fixed at 10 items, so page 3 asks for pageNum 3 with pageSize 10. The uid sent
        // comes from UserRoleCheckUtil.getUserId(), not from the uid argument.
        val param = ParamPage()
        param.pageNum = page
        param.pageSize = 10
        param.uid = UserRoleCheckUtil.getUserId()
        // bufferTime defaults to an empty string, but a caller may pass null, and either is sent
        // as it is.
        param.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.getVideoList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<VideoEntity>>() {
                // A successful reply is forwarded even when its data is null. The view can
                // therefore get null both for an empty reply and, through onErrorImpl, for a
                // failure.
                override fun onNextImpl(data: List<VideoEntity>?) {
                    if (isViewAttached()) {
                        if (null != view) {
                            view.getVideoList(data)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    // Failures are logged, and the view receives a null list.
                    LogUtils.e("==================" + errorMessage)
                    if (isViewAttached()) {
                        if (null != view) {
                            view.getVideoList(null)
                        }
                    }
                }
            })
    }

    /**
     * 视频点赞
     */
    @SuppressLint("CheckResult")
    fun likeCategoryData(
        dataId: String? = "",
        uid: String?,
        actionType: Int = 0,
        mobileId: String?
    ) {
        // The video id is sent as bizId. actionType defaults to 0 and is sent unchanged, along
        // with uid and mobileId.
        val param = ParamColect()
        param.bizId = dataId
        param.uid = uid
        param.actionType = actionType
        param.mobileId = mobileId
        HttpUtil.getInstance().apiService.likeVideo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                // The like reply is ignored and errors are dropped, so the presenter gives the
                // view no result for a like.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 视频收藏
     */
    @SuppressLint("CheckResult")
    fun collectVideo(
        dataId: String? = "",
        uid: String?,
        actionType: Int = 0,
        mobileId: String?
    ) {
        // Builds the same ParamColect as likeCategoryData but posts it to collectVideo. The reply
        // and any error are likewise not passed to the view.
        val param = ParamColect()
        param.bizId = dataId
        param.uid = uid
        param.mobileId = mobileId
        param.actionType = actionType
        HttpUtil.getInstance().apiService.collectVideo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}

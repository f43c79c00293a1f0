/*
 * Sends user-profile and friend requests for a user's home page and passes the replies to the
 * attached UserHomePageView. Each method fills a parameter object and calls the API service from
 * HttpUtil on the io scheduler. It observes on the Android main thread, so every callback touches
 * the view or shows a toast on the UI thread. A reply can arrive after the view has gone, so
 * callbacks check isViewAttached before using it. The methods keep no shared state and can be
 * called in any order.
 */
package com.seltavex.topeducation.persenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.UserHomePageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 用户主页
 */
class UserHomePagePresenter : BasePresenter<UserHomePageView>() {

    /**
     * 查询用户信息
     */
    @SuppressLint("CheckResult")
    fun getUserInfo(userId: String?) {
        // Only uid is set on the request, and a null userId is sent as it is.
        val param = ParamUserInfo()
        param.uid = userId
        HttpUtil.getInstance().apiService.getUserInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserInfoEntity?>() {
                override fun onNextImpl(entity: UserInfoEntity?) {
                    // A null entity is dropped, and onErrorImpl is empty, so the view only hears
                    // about lookups that succeed.
                    if (isViewAttached()) {
                        if (null != entity) {
                            view.getUserInfo(entity)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 好友关系判断
     */
    @SuppressLint("CheckResult")
    fun friendHasShip(fid: String?, userId: String?) {
        val paramFriend = ParamFriend()
        paramFriend.fid = fid
        paramFriend.uid = userId
        HttpUtil.getInstance().apiService.friendHasShip(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String?>>() {
                override fun onNextImpl(t: ResultEntity<String?>?) {
                    if (isViewAttached()) {
                        if (null != t && t.code == 0) {
                            view?.friendHasShip(t.result)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 发起好友申请(发送好友请求)
     */
    @SuppressLint("CheckResult")
    fun requestAddFriend(fromUserId: String?, toUserId: String?, verifyMsg: String?) {
        val param = ParamRequestAddFriend()
        param.fromUserId = fromUserId
        param.toUserId = toUserId
        param.verifyMsg = verifyMsg
        HttpUtil.getInstance().apiService.requestAddFriend(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached() && null != data) {
                        ToastUtils.showShort("好友申请已发送")
                    }
                }

                // The base handling runs first. The reply's message is then shown as a toast, but
                // only while the view is still attached and the message is not null.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (isViewAttached()) {
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}

/*
 * Loads the message red-dot state for one user. msgPoints wraps the uid in ParamUserInfo and calls
 * the API on an IO thread. The resulting MsgRedDotEntity is handed to MsgRedDotView on the main
 * thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.MsgRedDotView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 消息中心
 */
class MsgPresenter() : BasePresenter<MsgRedDotView>() {

    /**
     * 获取消息红点
     * @param uid
     */
    fun msgPoints(uid: String?) {
        val info = ParamUserInfo()
        info.uid = uid
        HttpUtil.getInstance().apiService!!.msgPoints(info)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<MsgRedDotEntity?>() {
            override fun onNextImpl(t: MsgRedDotEntity?) {
                if (isViewAttached && view != null) {
                    // The entity is forwarded even when it is null, so getMsgRedDotEntity has to
                    // cope with a null argument.
                    view?.getMsgRedDotEntity(t)
                }
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }

}

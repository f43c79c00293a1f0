/*
 * Fetches the friend-circle message data for one user and passes it to a CircleMsgView. The single
 * request runs on the io scheduler and delivers on the main thread. The entity is forwarded even
 * when it is null, and failures reach the view through no callback.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.friendcircle.bean.CircleMsgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CircleMsgView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//朋友圈消息
class CircleMsgPresenter : BasePresenter<CircleMsgView>(){

    /**
     * 朋友圈消息
     */
    fun myCircleGroupMsg(uid: String?){
        // groupId stays unset, because the message query is keyed by the user alone, not by a
        // circle.
        val params = ParamCircle()
        params.uid = uid
        HttpUtil.getInstance().apiService.myCircleGroupMsg(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleMsgEntity?>() {
                override fun onNextImpl(t: CircleMsgEntity?) {
                    if (isViewAttached() && view != null) {
                        view!!.myCircleGroupMsg(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }




}

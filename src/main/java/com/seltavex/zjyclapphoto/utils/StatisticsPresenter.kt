/*
 * Sends a time report to the server through HttpUtil's userTime call. The request runs on the IO
 * scheduler and the reply is handled on the main thread. When the caller passed no dataId, the
 * returned string is stored in CCApp as dataId.
 */
package com.seltavex.zjyclapphoto.utils

import android.text.TextUtils
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.CCApp
import com.seltavex.zjyclapphoto.business.ParamPageClick
import com.seltavex.zjyclapphoto.net.HttpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object StatisticsPresenter {

    fun userTime(duration: Long = 0, uid: String, dataId: String = "") {
        var params = ParamPageClick()
        // Divided by 1000 with integer truncation, so 65500 becomes 65.
        params.duration = duration / 1000
        params.uid = uid
        params.dataId = dataId

        HttpUtil.getInstance()
            .apiService.userTime(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(t: String?) {
                    // Only a report made with an empty dataId stores the returned id; a call that
                    // already carries a dataId leaves CCApp unchanged.
                    if (t != null && TextUtils.isEmpty(dataId)) {
                        CCApp.getInstance().dataId = t
                    }
                }

                // Failures are dropped without a retry, so that report is not sent again.
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

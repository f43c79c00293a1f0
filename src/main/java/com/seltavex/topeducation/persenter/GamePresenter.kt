/*
 * Requests a system authorization for a game through the sysAuth endpoint and hands the resulting
 * UserLoginBean to a GameView on the main thread, together with the appCode the caller supplied. A
 * null result, or a view that is no longer attached, causes the response to be dropped.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamSysAuth
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.GameView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GamePresenter : BasePresenter<GameView>() {


    /**
     * All three arguments default to the empty string. An explicit null is copied into
     * ParamSysAuth as null, and appCode is later echoed to view.sysAuth exactly as passed.
     */
    fun sysAuth(appCode: String? = "", uid: String? = "", gameId: String? = "") {
        val loginUser = ParamSysAuth()
        loginUser.appCode=appCode
        loginUser.uid=uid
        loginUser.gameId=gameId

        HttpUtil.getInstance().apiService.sysAuth(loginUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserLoginBean>() {
                override fun onNextImpl(t: UserLoginBean?) {
                    if (isViewAttached() && t != null) {
                        view.sysAuth(appCode,t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }


            })
    }

}

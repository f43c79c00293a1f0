/*
 * Asks the server for the latest app version and passes the answer to the attached view. The
 * request runs on the IO scheduler, and the reply comes back on the Android main thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.entity.ParamVersion
import com.seltavex.topeducation.entity.VersionEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.AppVersionView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppVersionPresenter : BasePresenter<AppVersionView>() {

    /**
     * Every call sends the same fixed app code, device and platform values.
     */
    fun getAppVersion(){
        val version = ParamVersion()
        version.appCode = "E-CIRCLE"
        version.device = "phone"
        version.platform = "android"
        HttpUtil
                .getInstance()
                .apiService
                .getAppVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<VersionEntity>() {
                    override fun onNextImpl(t: VersionEntity?) {
                        // A late reply that arrives after the view has detached, or an empty
                        // reply, is dropped rather than delivered.
                        if (t!=null && isViewAttached) {
                            view?.getAppVersion(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


}

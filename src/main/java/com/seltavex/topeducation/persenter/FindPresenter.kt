/*
 * Sends three independent network requests and hands each result to the attached FindView. Every
 * method builds a request parameter and calls the shared apiService from HttpUtil. The call runs
 * on the RxJava io scheduler and its result is observed on the Android main thread, so the view
 * methods are called from the UI thread. The methods keep no state between calls and can be called
 * in any order. Each result is forwarded only while isViewAttached() is true.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.ParamSysAuth
import com.seltavex.topeducation.business.ProductCategoryInfo
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.FindView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FindPresenter : BasePresenter<FindView>() {
    fun getProductCategoryInfo() {
        // The parameter is sent freshly constructed with no fields assigned, so the request
        // carries only ParamUserInfo's own defaults.
        var paramUserInfo= ParamUserInfo()
        HttpUtil.getInstance().apiService.getProductCategoryInfo(paramUserInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<ProductCategoryInfo>() {
                override fun onNextImpl(t: ProductCategoryInfo) {
                    if (isViewAttached()){
                        view.getProductCategoryInfo(t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()){
                        view.showError()
                    }
                }
            })
    }
    /**
     * The defaults let callers omit any argument, and uid and gameId also accept null while
     * appCode cannot. The observer captures the appCode given here and passes it back to
     * view.sysAuth together with the response.
     */
    fun sysAuth(appCode:String="",uid:String?="",gameId:String?="") {
        var paramSysAuth=ParamSysAuth().apply {
            this.appCode=appCode
            this.uid=uid
            this.gameId=gameId
        }
        HttpUtil.getInstance().apiService.sysAuth(paramSysAuth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserLoginBean>() {
                override fun onNextImpl(t: UserLoginBean?) {
                    // A null response is dropped, so the view is only called with a non-null
                    // UserLoginBean.
                    if (isViewAttached() &&t!=null){
                        view.sysAuth(appCode,t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
    fun getZNJFApkUrl() {
        var paramUserInfo= ParamUserInfo()
        HttpUtil.getInstance().apiService.getZNJFApkUrl(paramUserInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<ApkUrlEntity>() {
                override fun onNextImpl(t: ApkUrlEntity?) {
                    if (isViewAttached() &&t!=null){
                        view.getZNJFApkUrl(t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

}

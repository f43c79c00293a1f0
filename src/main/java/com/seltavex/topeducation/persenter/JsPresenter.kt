/*
 * Asks the server to remove a user account and tells the attached JsView when that succeeds. The
 * request runs on an RxJava IO thread and its reply comes back on the Android main thread, so the
 * view is called on the UI thread.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamUser
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.JsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JsPresenter : BasePresenter<JsView>() {
    fun userDestroy(uid: String?) {
        val user = ParamUser()
        user.uid = uid

        HttpUtil.getInstance().apiService.userDestroy(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    // Only a non-null reply counts as success. A null body or any error leaves the
                    // view untouched.
                    if (t != null) {
                        if (isViewAttached) {
                            view.cancelSuccess()
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
}

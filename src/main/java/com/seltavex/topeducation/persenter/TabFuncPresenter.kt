/*
 * Loads the tab list for one function id and hands it to a TabFuncView together with that id, or
 * calls showError if the request fails. Both callbacks run on the main thread and only while the
 * view is attached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.ParamFuncId
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.TabFuncView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TabFuncPresenter : BasePresenter<TabFuncView>() {
    fun funcTabs(funcId: Int = 0) {
        val id = ParamFuncId()
        id.funcId = funcId
        HttpUtil.getInstance().apiService.funcTabs(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FuncTabEntity>?>() {
                override fun onNextImpl(t: List<FuncTabEntity>?) {
                    if (isViewAttached) {
                        // funcId is captured from the call, so each response is delivered with the
                        // id it was requested for, e.g. funcTabs(5) yields getTabsList(list, 5).
                        view!!.getTabsList(t as MutableList<FuncTabEntity>?, funcId)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view!!.showError()
                    }
                }
            })
    }
}

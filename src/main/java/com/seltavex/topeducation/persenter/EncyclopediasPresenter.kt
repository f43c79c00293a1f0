/*
 * Issues identity, category, recommendation and system-auth requests and forwards the results to
 * an attached EncyclopediasView. Each request is built from a parameter object, subscribed on the
 * IO scheduler and observed on the main thread, and every success handler checks isViewAttached()
 * first. Sub-category and hot-recommendation loads report transport errors to the view through
 * showError(), while identity choice and system auth call nothing on error.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.ParamClassifyEntity
import com.seltavex.topeducation.business.ParamIdentifyEntity
import com.seltavex.topeducation.business.ParamSysAuth
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.WikiBean
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.EncyclopediasView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EncyclopediasPresenter : BasePresenter<EncyclopediasView>() {

    /**
     * The view is told only when the server returns a non-null string payload. An omitted identity
     * is sent as the empty-string default.
     */
    fun chooseIdentity(identity: String? = "", userId: String?) {
        val entity: ParamIdentifyEntity = ParamIdentifyEntity()
        entity.identity = identity
        entity.uid = userId
        HttpUtil.getInstance().apiService.chooseIdentity(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (null != t && isViewAttached())
                            view?.chooseSuccess()
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun getSubCategories(userId: String?, parentId: String?) {
        val entity: ParamClassifyEntity = ParamClassifyEntity()
        entity.uid = userId
        // parentId is parsed with toInt(), so "12" becomes 12, while a non-numeric string throws
        // NumberFormatException on the calling thread before any request is made. A null parentId
        // leaves ParamClassifyEntity's default in place.
        if (parentId != null) {
            entity.parentId = parentId.toInt()
        }
        HttpUtil.getInstance().apiService.allSubCategories(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<List<CategoryEntity>>() {
            override fun onNextImpl(t: List<CategoryEntity>?) {
                if (isViewAttached()) {
                    // The payload is copied into a mutable list for the view, and a null payload
                    // stays null.
                    view?.getSubCategories(t?.toMutableList())
                }
            }

            override fun onErrorImpl(errorMessage: String?) {
                if (isViewAttached()) {
                    view?.showError()
                }
            }
        })
    }


    fun hotRecommend() {
        // The request body is a ParamIdentifyEntity with no fields set.
        val entity: ParamIdentifyEntity = ParamIdentifyEntity()
        HttpUtil.getInstance().apiService.hotRecommend(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseRxObserver3<WikiBean>() {
            override fun onNextImpl(t: WikiBean?) {
                if (isViewAttached()) {
                    view?.hotRecommend(t)
                }
            }

            override fun onErrorImpl(errorMessage: String?) {
                if (isViewAttached()) {
                    view?.showError()
                }
            }
        })
    }

    /**
     * All three arguments default to empty strings and are copied into ParamSysAuth unchanged.
     */
    fun sysAuth(appCode: String? = "", uid: String? = "", gameId: String? = "") {
        val auth = ParamSysAuth()
        auth.appCode = appCode
        auth.uid = uid
        auth.gameId = gameId
        HttpUtil.getInstance().apiService.sysAuth(auth).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UserLoginBean>() {
                    override fun onNextImpl(t: UserLoginBean?) {
                        // A null UserLoginBean is dropped. On success, the caller's original
                        // appCode is passed to the view together with the bean.
                        if (isViewAttached() && t != null) {
                            view?.sysAuth(appCode, t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }
}

/*
 * Loads one page of the user's purchases for a BuyResView. myPurchase builds a ParamWalletEntity,
 * runs the request on the IO scheduler, and passes the possibly null list to getPurchaseList on
 * the main thread while the view is attached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.me.bean.ParamWalletEntity
import com.seltavex.topeducation.business.me.bean.ResBuyEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.BuyResView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BuyResPresenter : BasePresenter<BuyResView>() {

    fun myPurchase(page: Int=1, userId:String?,bizType: Int = 0) {
        val entity = ParamWalletEntity()
        entity.uid = userId
        entity.pageSize = 10
        // page has a default but userId does not, so a caller that omits page must name userId.
        // With all defaults the request is pageNum 1, pageSize 10 and bizType 0. A failure leaves
        // the view unchanged.
        entity.pageNum = page
        entity.bizType = bizType
        HttpUtil.getInstance().getApiService()
            .myPurchase(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ResBuyEntity>?>() {
                override fun onNextImpl(t: List<ResBuyEntity>?) {
                    if (isViewAttached()){
                        view.getPurchaseList(t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}

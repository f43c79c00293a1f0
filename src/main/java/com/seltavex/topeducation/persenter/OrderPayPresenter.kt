/*
 * Places and pays for orders and loads article details. submitOrder and doPay wrap their arguments
 * in ParamOrderEntity, while getResInfo uses ParamResEntity. Every request runs on an IO thread,
 * and its answer reaches OrderPayView on the main thread, only while the view is attached.
 * submitOrder and doPay also route the stream through RxLifecycleUtil.bindLifecycle with the
 * presenter's lifecycle before subscribing; getResInfo does not.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamOrderEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResEntity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.OrderPayView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 订单信息
 */
class OrderPayPresenter() : BasePresenter<OrderPayView>() {


    /**
     * 提交订单
     *
     * @param userId
     * @param goodsType
     * @param orderAmount
     * @param goodsId
     */
    fun submitOrder(
        goodsId: String?,
        userId: String?,
        goodsType: Int = 0,
        orderAmount: Double = 0.toDouble()
    ) {
        // If the caller leaves them out, goodsType is 0 and orderAmount is 0.0, and these values
        // are sent as they are.
        val entity = ParamOrderEntity()
        entity.uid = userId
        entity.goodsType = goodsType
        entity.orderAmount = orderAmount
        entity.goodsId = goodsId
        // The `as` step applies RxLifecycleUtil.bindLifecycle(lifecycle) to the stream, so the
        // subscription goes through that binding instead of being made directly.
        HttpUtil.getInstance().apiService!!.submitOrder(entity)!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<OrderPayEntity?>() {
                override fun onNextImpl(s: OrderPayEntity?) {
                    if (isViewAttached) {
                        // The OrderPayEntity is passed to submitOrder on the view even when it is
                        // null.
                        view!!.submitOrder(s)
                    }

                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * 获取文章信息
     *
     * @param id
     * @param uid
     */
    fun getResInfo(
        id: String?,
        uid: String? = ""
    ) {
        val entity = ParamResEntity()
        entity.id = id
        // When uid is left out, it is sent as the empty string rather than null.
        entity.uid = uid
        HttpUtil.getInstance().apiService!!.getResInfo(entity)!!.subscribeOn(Schedulers.io())!!
            .observeOn(AndroidSchedulers.mainThread())!!
            .subscribe(object : BaseRxObserver3<ResInfoEntity?>() {
                override fun onNextImpl(entity: ResInfoEntity?) {
                    if (isViewAttached && view != null) {
                        // A null ResInfoEntity is forwarded unchanged to getArticleInfo.
                        view?.getArticleInfo(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }



    /**
     * 订单支付
     *
     * @param orderNo
     * @param userId
     */
    fun doPay(
        orderNo: String?,
        userId: String?
    ) {
        val entity = ParamOrderEntity()
        entity.uid = userId
        // Only the order number and uid are sent; the amount and goods details are not part of
        // this request.
        entity.orderNo = orderNo
        HttpUtil.getInstance().apiService!!.doPay(entity)!!.subscribeOn(Schedulers.io())!!
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(s: String?) {
                    if (isViewAttached) {
                        // The response string is passed unchanged to doPay on the view; no failure
                        // callback exists here, so the view hears only about successes.
                        view!!.doPay(s)
                    }

                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

}

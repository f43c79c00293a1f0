/*
 * Drives a paid-join screen with three requests: submitOrder creates an order, doPay pays an
 * existing order by its number, and getGroupInfo loads the group's details. All three run on the
 * io scheduler and are observed on the main thread. Results go to JoinPayView only while
 * isViewAttached is true. The order and payment requests also pass through
 * RxLifecycleUtil.bindLifecycle(lifecycle), which ties them to the presenter's lifecycle;
 * getGroupInfo is not bound this way.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamOrderEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.JoinPayView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*
	支付
 */
class JoinPayPresenter : BasePresenter<JoinPayView>() {
    /**
     * goodsType defaults to 0 and orderAmount to 0.00, a Double. All four values are copied into a
     * ParamOrderEntity.
     */
    fun submitOrder(goodsId: String, userId: String, goodsType: Int = 0, orderAmount: Double = 0.00) {

        val paymentEntity = ParamOrderEntity()
        paymentEntity?.let {
            paymentEntity.uid = userId
            paymentEntity.goodsType = goodsType
            paymentEntity.orderAmount = orderAmount
            paymentEntity.goodsId = goodsId
        }

        HttpUtil.getInstance().apiService.submitOrder(paymentEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<OrderPayEntity?>() {
                    override fun onNextImpl(s: OrderPayEntity?) {
                        if (isViewAttached) {
                            // The OrderPayEntity is forwarded even when it is null.
                            view?.submitOrder(s)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }

                })
    }

    /**
     * Sends only uid and orderNo. The resulting string, which may be null, is passed to
     * view.doPay.
     */
    fun doPay(orderNo: String, userId: String) {
        val paymentEntity = ParamOrderEntity()
        paymentEntity?.let {
            paymentEntity.uid = userId
            paymentEntity.orderNo = orderNo
        }
        HttpUtil.getInstance().apiService.doPay(paymentEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<String?>() {
                    override fun onNextImpl(s: String?) {
                        if (isViewAttached)
                            view?.doPay(s)
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * Looks up a group by groupId for uid and forwards the entity, which may be null.
     */
    fun getGroupInfo(groupId: String, uid: String) {
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = uid
        HttpUtil.getInstance().apiService.getGroupInfo(paramCircle).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<CircleGroupEntity?>() {
                    override fun onErrorImpl(errorMessage: String?) {
                    }

                    override fun onNextImpl(t: CircleGroupEntity?) {
                        if (isViewAttached && view != null) {
                            view?.getGroupInfo(t)
                        }
                    }

                    // After the base handling runs, the server's msg is shown as a short toast.
                    // This happens only while the view is attached and only when msg is non-null;
                    // otherwise the failure shows nothing.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached && view != null && msg != null) {
                            ToastUtils.showShort(msg)
                        }
                    }
                })

    }
}

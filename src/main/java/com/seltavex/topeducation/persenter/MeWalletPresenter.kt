/*
 * Loads and changes what a WalletView shows: wallet and user data, the allowed withdrawal amounts,
 * paged withdrawal records and bills, and a withdrawal request. Each call sends a request bean
 * keyed by the user id through HttpUtil on an IO thread and answers on the main thread. It checks
 * isViewAttached before touching the view. Records and bills share the rechargeList callback and a
 * fixed page size of 10. After a withdrawal succeeds, myWallet runs again with the same id, so
 * fresh wallet data reaches the view.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.ParamWalletEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.WalletView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeWalletPresenter : BasePresenter<WalletView>() {
    fun myWallet(userId: String?) {

        val info = ParamUserInfo()
        info.uid = userId

        HttpUtil.getInstance().apiService.myWallet(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UserInfoEntity>() {
                    override fun onNextImpl(t: UserInfoEntity?) {
                        if (isViewAttached) {
                            if (t != null) {
                                view.myWallet(t)
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun withdrawalAmounts(userId: String?) {
        val info = ParamUserInfo()
        info.uid = userId

        HttpUtil.getInstance().apiService.withdrawalAmounts(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<Int>>() {
                    override fun onNextImpl(t: List<Int>?) {
                        if (isViewAttached) {
                            if (t != null) {
                                // The amounts arrive as a plain list of integers. A null reply is
                                // skipped rather than passed on.
                                view.withdrawalAmounts(t)
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    fun withdrawalRecords(page: Int = 1, userId: String?) {
        val entity = ParamWalletEntity()
        entity.uid = userId
        // page defaults to 1. The page size stays 10 whatever the caller asks for.
        entity.pageSize = 10
        entity.pageNum = page
        HttpUtil.getInstance().apiService.withdrawalRecords(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<RechargeEntity>>() {
                    override fun onNextImpl(list: List<RechargeEntity>?) {
                        if (isViewAttached) {
                            // Unlike the wallet and amounts callbacks, this one passes the list to
                            // the view even when it is null, so rechargeList receives a nullable
                            // list.
                            view.rechargeList(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 账单列表
     */
    fun myBills(page: Int = 1, userId: String?, plusCut: Int = 1) {
        val entity = ParamWalletEntity()
        entity.uid = userId
        entity.pageSize = 10
        entity.pageNum = page
        // Apart from the endpoint, plusCut (default 1) is the only field that differs from the
        // withdrawalRecords request.
        entity.plusCut = plusCut
        HttpUtil.getInstance().apiService.myBills(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<RechargeEntity>>() {
                    override fun onNextImpl(t: List<RechargeEntity>?) {
                        if (isViewAttached) {
                            view.rechargeList(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

    /**
     * 提现
     */
    fun withdrawal(userId: String?, amount: Double) {
        val entity = ParamWalletEntity()
        entity.uid = userId
        entity.amount = amount

        HttpUtil.getInstance().apiService.withdrawal(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            // No separate success callback is sent. The view learns of the
                            // withdrawal through the wallet data that this reload delivers.
                            myWallet(userId)
                        }
                    }

                    // Server-reported failures and transport errors both reach the user through
                    // view.showToast. This override does not call super.onDataFail, unlike the
                    // onDataFail overrides in the other presenters shown.
                    override fun onDataFail(statusCode: Int, msg: String?) {
                        if (isViewAttached) {
                            view.showToast(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached) {
                            view.showToast(errorMessage)
                        }
                    }
                })
    }
}

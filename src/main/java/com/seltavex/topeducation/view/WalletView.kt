/*
 * Wallet screen callbacks that receive recharge options, the wallet's user info and integer
 * withdrawal amounts, each of which may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity

interface WalletView:BaseView{
    fun rechargeList(list: List<RechargeEntity>?)
    fun myWallet(entity: UserInfoEntity?)
    fun withdrawalAmounts(list: List<Int>?)

}

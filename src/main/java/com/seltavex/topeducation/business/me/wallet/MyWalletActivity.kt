/*
 * Shows the user's balance and links to the bill list and the withdrawal screen. initData asks the
 * presenter for the wallet and the amount options. myWallet stores the returned user entity and
 * writes its balance to tv_wallet. The pay button opens MyRechargeActivity only after that entity
 * has arrived.
 */
package com.seltavex.topeducation.business.me.wallet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.persenter.MeWalletPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.WalletView
import kotlin.jvm.JvmStatic

class MyWalletActivity : BaseActivity<WalletView, MeWalletPresenter>(), WalletView {

    var amount = 0.0
    var mPos = 0
    /**
     * Read from SpUtil in initView and sent by both presenter calls in initData, which therefore
     * need initView to have run first.
     */
    var userId = ""
    var entity: UserInfoEntity? = null
    var mAdapter: SelectRechargeAdapter? = null

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyWalletActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): MeWalletPresenter? {
        return MeWalletPresenter()
    }

    override fun initData() {
        mPresenter.myWallet(userId)
        mPresenter.withdrawalAmounts(userId)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initView() {
        hideLoading()
        userId = SpUtil.getString("userId", "")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_right_title).text = "账单"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            MyBillActivity.start(this)
        }
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE

        // entity is non-null only after myWallet has delivered data, so taps before loading
        // finishes are ignored.
        findViewById<TextView>(R.id.tv_order_pay).setOnClickListener {
            entity?.let {
                MyRechargeActivity.start(this)
            }
        }
    }

    override fun rechargeList(list: List<RechargeEntity>?) {

    }

    /**
     * A null entity leaves the stored entity and the balance text as they were.
     */
    override fun myWallet(entity: UserInfoEntity?) {
        entity?.let {
            this.entity = it
            findViewById<TextView>(R.id.tv_wallet).text = it.balance.toString()
        }
    }

    /**
     * Converts each Int option to a SelectMoneyEntity and marks the first as selected, setting
     * amount and mPos to match. An empty or null list changes nothing.
     */
    override fun withdrawalAmounts(list: List<Int>?) {
        list?.let {
            if (list.isNotEmpty()) {
                val selectMoneyList = ArrayList<SelectMoneyEntity>()
                var selectMoneyEntity: SelectMoneyEntity
                list.forEach {
                    selectMoneyEntity = SelectMoneyEntity()
                    selectMoneyEntity.money = it.toDouble()
                    selectMoneyList.add(selectMoneyEntity)
                }

                selectMoneyList[0].isSelect = true
                amount = selectMoneyList[0].money
                mPos = 0
                mAdapter?.setNewInstance(selectMoneyList)
            }
        }
    }
}

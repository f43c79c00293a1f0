/*
 * Shows the withdrawal record list by placing a WalletBillFragment, created with the argument "3",
 * into R.id.container. The activity itself only sets the title and back button, and its WalletView
 * callbacks do nothing.
 */
package com.seltavex.topeducation.business.me.wallet

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.persenter.MeWalletPresenter
import com.seltavex.topeducation.view.WalletView
import kotlin.jvm.JvmStatic

class RechargeListActivity : BaseActivity<WalletView, MeWalletPresenter>(), WalletView {


    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RechargeListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): MeWalletPresenter? {
        return MeWalletPresenter()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "提现记录"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The argument is passed unchanged to WalletBillFragment.newInstance, which decides what
        // it selects.
        val fragment = WalletBillFragment.newInstance("3")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace is used rather than add, so running this again swaps the fragment instead of
        // stacking a second one. commit schedules the change rather than applying it at once.
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_recharge_list
    }

    override fun initView() {
        hideLoading()
    }

    override fun rechargeList(list: List<RechargeEntity>?) {
    }

    override fun myWallet(entity: UserInfoEntity?) {
    }

    override fun withdrawalAmounts(list: List<Int>?) {
    }
}

/*
 * Shows one withdrawal record that start passes in as a Serializable extra under "data": a status
 * icon and message, the amount in yuan and the creation time. The WalletView callbacks are left
 * empty because this screen makes no presenter requests.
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

class RechargeDetailActivity : BaseActivity<WalletView, MeWalletPresenter>(), WalletView {

    var entity: RechargeEntity? = null

    companion object {

        @JvmStatic
        fun start(context: Context, data: RechargeEntity?) {
            // The key "data" must match the one initData reads back.
            context.startActivity(Intent(context, RechargeDetailActivity::class.java).putExtra("data", data))
        }
    }

    override fun createPresenter(): MeWalletPresenter? {
        return MeWalletPresenter()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A missing extra gives null, and then only the back button is set up.
        entity = intent.getSerializableExtra("data") as RechargeEntity?

        entity?.let {
            // Only status 1 counts as arrived; any other value shows the in-progress icon and the
            // expected 24-hour wait.
            if (it.status == 1) {
                findViewById<ImageView>(R.id.iv_photo).setImageResource(R.mipmap.icon_new_recharge_success)
                findViewById<TextView>(R.id.tv_recharge_status).text = "提现成功，已到账"
            } else {
                findViewById<ImageView>(R.id.iv_photo).setImageResource(R.mipmap.icon_new_recharge_running)
                findViewById<TextView>(R.id.tv_recharge_status).text = "提现成功，处理中\n预计24小时到账"
            }
            // Amount and time are inserted as their plain string forms, without formatting.
            findViewById<TextView>(R.id.tv_bill_type).text = "提现金额：${it.amount}元"
            findViewById<TextView>(R.id.tv_bill_time).text = "提现时间：${it.createTime}"
        }
    }


    override fun rechargeList(list: List<RechargeEntity>?) {
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_recharge_detail
    }

    override fun initView() {
        hideLoading()
    }

    override fun myWallet(entity: UserInfoEntity?) {
    }

    override fun withdrawalAmounts(list: List<Int>?) {
    }
}

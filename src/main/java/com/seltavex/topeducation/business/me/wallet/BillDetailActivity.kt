/*
 * Displays one bill record passed as a RechargeEntity extra under the key "data". start writes it
 * into the Intent, and initView reads it back to fill the avatar, nickname, time, type, name and
 * signed amount. A MeWalletPresenter is created as BaseActivity requires, but every WalletView
 * callback is left empty here.
 */
package com.seltavex.topeducation.business.me.wallet

import android.content.Context
import android.content.Intent

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.persenter.MeWalletPresenter
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.view.WalletView
import kotlinx.android.synthetic.main.activity_bill_detailctivity.*

/**
 * 账单明细
 */
class BillDetailActivity : BaseActivity<WalletView, MeWalletPresenter>(), WalletView {
    var entity: RechargeEntity? = null

    companion object {
        @JvmStatic
        fun start(context: Context, data: RechargeEntity?) {
            val intent = Intent(context, BillDetailActivity::class.java)
                .putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun provideContentViewId() = R.layout.activity_bill_detailctivity

    override fun createPresenter() = MeWalletPresenter()

    override fun initView() {
        // The nullable cast turns a missing extra into null rather than an exception, and
        // entity?.let then skips the whole block.
        entity = this.intent.getSerializableExtra("data") as RechargeEntity?
        entity?.let {
            GlideManager.loadCircleImage(
                this,
                it.avatarUrl, iv_photo
            )
            tv_bill_name.text = it.nickName.toString()
            tv_bill_time.text = "时间:" + it.createTime
            tv_bill_type.text = "类型:" + it.billDesc
            tv_res_name.text = "名称:" + it.billName
            // Only plusCut 1 counts as income; any other value shows a minus, e.g. amount 12.5
            // with plusCut 2 shows "-￥12.5".
            if (it.plusCut == 1) {
                tv_bill_price.text = "+￥" + it.amount.toString()
            } else tv_bill_price.text = "-￥" + it.amount.toString()
        }
        hideLoading()
        iv_back.setOnClickListener { finish() }
        tv_title.text = "账单详情"
    }

    override fun initData() {

    }

    //Wallet回调
    override fun myWallet(entity: UserInfoEntity?) {}

    override fun rechargeList(list: List<RechargeEntity>?) {}

    override fun withdrawalAmounts(list: List<Int>?) {}
}

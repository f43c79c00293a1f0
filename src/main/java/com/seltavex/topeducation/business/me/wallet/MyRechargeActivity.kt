/*
 * Lets the user pick a withdrawal amount from a three-column grid and request it. initData makes
 * two presenter calls. myWallet stores the returned user entity and shows its balance.
 * withdrawalAmounts turns the offered Int amounts into SelectMoneyEntity items and preselects the
 * first. Taps on grid items move the selection and update amount, and the pay button checks the
 * entity's daily flag and balance before asking the presenter to withdraw.
 */
package com.seltavex.topeducation.business.me.wallet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.bean.SelectMoneyEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.persenter.MeWalletPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.WalletView
import kotlin.jvm.JvmStatic

class MyRechargeActivity : BaseActivity<WalletView, MeWalletPresenter>(), WalletView {


    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyRechargeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Money of the selected item, set first by withdrawalAmounts and then by each tap; this is the
     * value withdrawal sends.
     */
    var amount = 0.0
    /**
     * Index of the selected item, kept so its flag can be cleared when another item is tapped.
     */
    var mPos = 0
    var userId = ""
    /**
     * Set only by myWallet; while it is null the pay button does nothing.
     */
    var entity: UserInfoEntity? = null
    var mAdapter: SelectRechargeAdapter? = null

    override fun createPresenter(): MeWalletPresenter? {
        return MeWalletPresenter()
    }

    override fun initData() {
        // Both requests send userId, which initView reads from SpUtil, so they need initView to
        // have run first.
        mPresenter.myWallet(userId)
        mPresenter.withdrawalAmounts(userId)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_my_recharge
    }

    override fun initView() {
        hideLoading()
        userId = SpUtil.getString("userId", "")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_right_title).text = "记录"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            RechargeListActivity.start(this)
        }
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        mAdapter = SelectRechargeAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Example: with mPos 0, a tap on item 2 clears item 0's flag and sets item 2's. amount
        // becomes item 2's money and mPos becomes 2. Tapping the current item just sets its flag
        // again.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mPos != position) {
                mAdapter?.getItem(mPos)?.isSelect = false
            }
            mAdapter?.getItem(position)?.let {
                amount = it.money
                it.isSelect = true
            }
            mPos = position
            mAdapter?.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tv_order_pay).setOnClickListener {
            entity?.let {
                when {
                    it.isTodayHasWd -> {
                        showToast("每天仅可提现一次")
                    }
                    // Example: a balance of 30 with an amount of 50 shows the toast, while an
                    // amount equal to the balance goes through.
                    amount > it.balance -> {
                        showToast("您的余额不足")
                    }
                    else -> {
                        mPresenter.withdrawal(userId, amount)
                    }
                }
            }
        }
    }

    override fun rechargeList(list: List<RechargeEntity>?) {

    }

    override fun myWallet(entity: UserInfoEntity?) {
        entity?.let {
            this.entity = it
            findViewById<TextView>(R.id.tv_wallet).text = it.balance.toString()
        }
    }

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

                // Preselecting the first option keeps amount and mPos in line with the grid before
                // any tap; e.g. [10, 50, 100] gives amount 10.0. An empty or null list leaves
                // everything as it was.
                selectMoneyList[0].isSelect = true
                amount = selectMoneyList[0].money
                mPos = 0
                mAdapter?.setNewInstance(selectMoneyList)
            }
        }
    }
}

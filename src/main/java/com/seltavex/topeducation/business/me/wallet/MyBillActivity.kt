/*
 * Shows two tabs, and tapping one changes which of two lazily created fragments is visible in
 * R.id.container. select keeps the fragments in a two-slot array and does its work in one
 * transaction. It recolours both tab labels and hides every fragment already added. It then either
 * adds a new WalletBillFragment for the chosen tab or shows the one it made before. initData wires
 * both tabs and opens the first.
 */
package com.seltavex.topeducation.business.me.wallet

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.utils.CommonUtil

/**
 * The wallet's bills: two tabs, income ("2", bills with plusCut 1) and expenses ("1", plusCut 2),
 * each a WalletBillFragment.
 */
class MyBillActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyBillActivity::class.java))
        }
    }

    /**
     * Slot 0 holds the income fragment and slot 1 the expense fragment; a slot stays null until
     * its tab is first chosen.
     */
    private val fragments = arrayOfNulls<Fragment>(2)

    override fun provideContentViewId(): Int = R.layout.activity_my_bill

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "账单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_income).setOnClickListener { select(0) }
        findViewById<TextView>(R.id.tv_expend).setOnClickListener { select(1) }
        select(0)
    }

    private fun select(index: Int) {
        val tabs = listOf(findViewById<TextView>(R.id.tv_income), findViewById<TextView>(R.id.tv_expend))
        tabs.forEachIndexed { i, tv ->
            tv.setTextColor(CommonUtil.getColor(if (i == index) R.color.black_33 else R.color.grey_99))
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding every existing fragment first leaves only the chosen one visible after commit,
        // whether it is newly added or shown again.
        fragments.forEach { f -> f?.let { transaction.hide(it) } }
        val fragment = fragments[index]
        if (fragment == null) {
            val created = WalletBillFragment.newInstance(if (index == 0) "2" else "1")
            fragments[index] = created
            transaction.add(R.id.container, created)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
    }
}

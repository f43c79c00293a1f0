package com.seltavex.topeducation.business.me.wallet

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.me.wallet.fragment.BuyResFragment
import com.seltavex.topeducation.utils.CommonUtil

/**
 * My purchases: one BuyResFragment per bizType tab (1 article, 2 video, 3 file, 4 audio).
 */
class MyBuyResActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyBuyResActivity::class.java))
        }
    }

    private val tabIds = intArrayOf(R.id.tv_article, R.id.tv_video, R.id.tv_file, R.id.tv_audio)
    private val fragments = arrayOfNulls<Fragment>(4)

    override fun provideContentViewId(): Int = R.layout.activity_my_buy_res

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "我的购买"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id).setOnClickListener { select(i) } }
        select(0)
    }

    private fun select(index: Int) {
        tabIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).setTextColor(CommonUtil.getColor(if (i == index) R.color.black_33 else R.color.grey_99))
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { f -> f?.let { transaction.hide(it) } }
        val fragment = fragments[index]
        if (fragment == null) {
            val created = BuyResFragment.newInstance((index + 1).toString())
            fragments[index] = created
            transaction.add(R.id.container, created)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
    }
}

package com.seltavex.topeducation.business.home

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

/**
 * The circles home (CircleFragment), opened from the Mine tab's "圈子" row.
 */
class CircleHomeActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CircleHomeActivity::class.java))
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_fragment_host

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "圈子"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        supportFragmentManager.beginTransaction().add(R.id.container, CircleFragment()).commit()
    }
}

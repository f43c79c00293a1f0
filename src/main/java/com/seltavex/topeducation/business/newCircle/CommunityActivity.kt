package com.seltavex.topeducation.business.newCircle

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

/**
 * The community tabs and the publish sheet (NewCircleFragment), opened from the Mine tab's "社区" row.
 */
class CommunityActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CommunityActivity::class.java))
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_fragment_host

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "社区"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        supportFragmentManager.beginTransaction().add(R.id.container, NewCircleFragment()).commit()
    }
}

package com.seltavex.topeducation.business.newCircle.qa

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.utils.CommonUtil

/**
 * My Q&A, opened from the Mine tab's "我的问答" row: my questions and my answers as two tabs.
 */
class MyQAActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyQAActivity::class.java))
        }
    }

    private val tabIds = intArrayOf(R.id.tv_me_question, R.id.tv_me_answer)
    private val fragments = arrayOfNulls<Fragment>(2)

    override fun provideContentViewId(): Int = R.layout.activity_my_qa

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "我的问答"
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
            val created = if (index == 0) MeQuestionFragment() else MeAnswerFragment()
            fragments[index] = created
            transaction.add(R.id.container, created)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
    }
}

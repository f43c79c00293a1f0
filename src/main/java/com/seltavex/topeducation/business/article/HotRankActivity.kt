/*
 * Hosts a HotRankFragment under a title bar with a back button. start launches it from any
 * Context.
 */
package com.seltavex.topeducation.business.article

import android.content.Context
import android.content.Intent
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.fragment.HotRankFragment
import kotlinx.android.synthetic.main.activity_hot_bank.*

class HotRankActivity:BaseEmptyActivity(){
    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text="热榜"
        val fragment = HotRankFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment fills the R.id.container view; commit schedules the transaction rather than
        // running it immediately.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    override fun provideContentViewId(): Int = R.layout.activity_hot_bank
    companion object{
         @JvmStatic
        fun start(context:Context){
             context.startActivity(Intent(context,HotRankActivity::class.java))
         }
    }
}

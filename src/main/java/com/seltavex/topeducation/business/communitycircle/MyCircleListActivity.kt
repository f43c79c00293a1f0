/*
 * Hosts MineCircleFragment with type "1" in the container view under a fixed title, with a back
 * button that finishes the activity.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentTransaction

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_my_circle_list.*

class MyCircleListActivity : BaseEmptyActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_my_circle_list
    }

    override fun initData() {
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "我加入的"
        // Type "1" makes the fragment request with "0" and reload on event code 3004, using the
        // default adapter.
        val mineCircleListHome = MineCircleFragment.newInstance("1")
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, mineCircleListHome)
        transaction.commit()

    }

    override fun initView() {

    }

    companion object{
        /**
         * Starts this screen with an explicit intent carrying no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            Intent(context, MyCircleListActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

}

/*
 * Hosts the circle request screen: a back button, a title and two swipeable tabs. Each tab is a
 * CircleRequestFragment, with "0" for the first label and "1" for the second, matched by list
 * index. Tab clicks on the indicator move the pager, and ViewPagerHelper keeps the indicator in
 * step with swipes.
 */
package com.seltavex.topeducation.business.chat.circle

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import kotlinx.android.synthetic.main.activity_circle_request.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CircleRequestListActivity : BaseEmptyActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.activity_circle_request

    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "圈子申请"
        // The labels pair by index with the fragments below, so reordering one list means
        // reordering the other.
        val data = mutableListOf("我收到的", "我发出的")

        val fragments = ArrayList<Fragment>().apply {
            add(CircleRequestFragment.newInstance("0"))
            add(CircleRequestFragment.newInstance("1"))

        }
        val commonNavigator = CommonNavigator(this)
        val adapter = ZJYPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = adapter
        val adapterX = MyCommonNavigatorAdapter(data)
        // This handles the tab-to-page direction only; the bind call below handles the page-to-tab
        // direction.
        adapterX.setOnListener(object : MyCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                viewPager.currentItem = position
            }
        })
        commonNavigator.adapter = adapterX
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No extras are put on the intent; each tab's type is fixed inside initData.
            val starter = Intent(context, CircleRequestListActivity::class.java)
            context.startActivity(starter)
        }
    }

}

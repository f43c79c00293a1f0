/*
 * Builds a screen with two swipeable tabs above a ViewPager. Tab 精选 shows CommunityFragment and
 * tab 问答 shows QuestionAnswerFragment, with a MagicIndicator tab bar as the header. initView only
 * hides the loading state, and initData does all the wiring. That wiring sets the back button,
 * moves the nav bar below the status bar, gives the pager its adapter and syncs tabs and pages
 * both ways. initData calls requireView throughout, so it must run only after the fragment's view
 * exists.
 */
package com.seltavex.zjyclapphoto.business.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.fragment.BaseEmptyFragment
import com.seltavex.zjyclapphoto.business.home.adapter.CircleCommonNavigatorAdapter
import com.seltavex.zjyclapphoto.business.home.adapter.ZJYPagerAdapter
import com.seltavex.zjyclapphoto.utils.DensityUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FindFragment : BaseEmptyFragment() {
    override fun provideContentViewId(): Int = R.layout.pp_frag_find

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.finish() }
        val rMagicIndicator = requireView().findViewById<RelativeLayout>(R.id.rl_nav)
        // The cast holds only while rl_nav sits inside a LinearLayout, and any other parent throws
        // here. The params object is changed in place, not reassigned.
        val layoutParams = rMagicIndicator.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.getStatusBarHeight()
        // Tab order must match the order of the fragments list. Index 0 pairs 精选 with
        // CommunityFragment, and index 1 pairs 问答 with QuestionAnswerFragment.
        val tabs = mutableListOf<String>("精选","问答")
        // The host activity may be null, so the cast is to a nullable Context.
        val context = activity as Context?
        val commonNavigator = CommonNavigator(context)
        val communityFragment = CommunityFragment()
        val questionAnswerFragment = QuestionAnswerFragment()
        val fragments = ArrayList<Fragment>()
        fragments.add(communityFragment)
        fragments.add(questionAnswerFragment)

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        val adapter = ZJYPagerAdapter(childFragmentManager,fragments)
        val pager = requireView().findViewById<ViewPager>(R.id.pager)
        pager.adapter = adapter
        val commonNavigatorAdapter = CircleCommonNavigatorAdapter(tabs)
        commonNavigatorAdapter.setOnListener(object : CircleCommonNavigatorAdapter.Listener {
            // Tapping a tab moves the pager, so tapping position 1 shows QuestionAnswerFragment.
            override fun onItemTabPosition(position: Int) {
                requireView().findViewById<ViewPager>(R.id.pager).currentItem = position
            }
        })
        commonNavigator.adapter = commonNavigatorAdapter
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // This binding runs the other way, from pager to tabs. Swipes and page changes in the
        // pager move the indicator's highlight.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
            requireView().findViewById<ViewPager>(R.id.pager))
    }

}

/*
 * Feeds a FragmentPagerAdapter from a fixed list, so the page count is the list size and each
 * position returns the fragment at that index.
 */
package com.seltavex.topeducation.business

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ZJYPagerAdapter(private val fm: FragmentManager, var list: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
       return list.size
    }


}

/*
 * Hands a view pager a caller-supplied list of fragments, returning the fragment at each position,
 * with the page count equal to the list's size.
 */
package com.seltavex.zjyclapphoto.business.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ZJYPagerAdapter(private val fm: FragmentManager, var list: List<Fragment>) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {

        return list.size
    }
}

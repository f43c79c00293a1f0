/*
 * Feeds MagicIndicator's common navigator one text tab per string in the list. Each tab is grey
 * when idle and black when selected, at the same 17f size, and no indicator is drawn. Tab taps are
 * forwarded by position to the optional Listener. setData swaps the list and notifies the
 * navigator so it rebuilds its tabs.
 */
package com.seltavex.topeducation.business.newCircle.hotspot

import android.content.Context
import android.view.View
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.widget.ZJYPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MyCommonNavigatorAdapter(list: List<String>) : CommonNavigatorAdapter() {
    private var list: List<String>? = list

    override fun getCount(): Int { // 数量
        // Reports zero tabs when the list is null.
        return list?.size ?: 0
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {

        val pagerTitleView = ZJYPagerTitleView(context)

        // Each title is the string at the same index, so tab 0 shows list[0].
        pagerTitleView.text = list!![position]
        pagerTitleView.normalColor = CommonUtil.getColor(R.color.grey_99)
        pagerTitleView.selectedColor = CommonUtil.getColor(R.color.black_33)
        pagerTitleView.setNormalSize(17f)
        pagerTitleView.setSelectedSize(17f)

        pagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no listener set, a tap does nothing here. The position passed on is the one
                // captured when this title view was created.
                if (listener!=null){
                    listener!!.onItemTabPosition(position)
                }
            }
        })
        return pagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        // Returning null means no indicator is drawn under the tabs.
        return null
    }

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    var listener: Listener? = null

    interface Listener {
        fun onItemTabPosition(position: Int) //点击某个tab
    }

    fun setData(list: List<String>) {
        // Replacing the list alone does not refresh the tabs. The notify call makes the navigator
        // ask for getCount and getTitleView again.
        this.list = list
        notifyDataSetChanged()
    }
}

/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator,
 * building one title view per string in the list. Each title is grey when idle and black when
 * selected. Tapping a title only reports its index to the registered Listener, and moving the
 * pager is left to that listener. setData swaps the list and asks the navigator to rebuild.
 */
package com.seltavex.topeducation.business.fragment

import android.content.Context
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.widget.ZJYPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyCommonNavigatorAdapter(private var list: List<String>) : CommonNavigatorAdapter() {
    var listener: Listener? = null

    /**
     * This count decides how many times getTitleView is called, so each index stays within the
     * list until setData replaces it.
     */
    override fun getCount() = list.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ZJYPagerTitleView(context).apply {
            text = list[index]
            normalColor = CommonUtil.getColor(R.color.grey_66)
            selectedColor = CommonUtil.getColor(R.color.black)

            // The listener is read at click time, so one registered after the views are built
            // still gets taps; with none set, a tap does nothing.
            setOnClickListener {
                listener?.onItemTabPosition(index)
            }
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY keeps the line at the fixed 17dp width set below instead of matching
            // the title width.
            mode = LinePagerIndicator.MODE_EXACTLY
            setColors(CommonUtil.getColor(R.color.red_f8))
            lineWidth = DensityUtil.dip2px(17f).toFloat()
            lineHeight = DensityUtil.dip2px(3f).toFloat()
            roundRadius = DensityUtil.dip2px(2f).toFloat()
        }
    }

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    fun setData(list: List<String>) {
        this.list = list
        // Makes the navigator call getCount and getTitleView again, so the tabs reflect the new
        // list.
        notifyDataSetChanged()
    }

    interface Listener {
        fun onItemTabPosition(position: Int)
    }
}

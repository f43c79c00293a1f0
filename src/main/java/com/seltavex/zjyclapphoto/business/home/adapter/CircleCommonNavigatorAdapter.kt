/*
 * Supplies tab titles and a rounded line indicator to a MagicIndicator CommonNavigator, one tab
 * per string in list. Each title view reads its normal and selected colours from the two colour
 * resource fields at build time. So setNormalColor and selectedColor only affect titles created
 * after they are called. Tab clicks are passed to the optional listener with the tab index; this
 * class does not switch any pager itself.
 */
package com.seltavex.zjyclapphoto.business.home.adapter

import android.content.Context
import android.view.View
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CircleCommonNavigatorAdapter(private var list: List<String>) : CommonNavigatorAdapter() {
    private var colorResId = R.color.pp_black_33
    private var selectedColorResId = R.color.pp_blue_58
    /**
     * Optional; may be assigned directly or through setOnListener, and both have the same effect.
     */
    var listener: Listener? = null

    override fun getCount(): Int = list.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.textSize = 17f
        simplePagerTitleView.text = list[index]
        simplePagerTitleView.normalColor = CommonUtil.getColor(colorResId)
        simplePagerTitleView.selectedColor = CommonUtil.getColor(selectedColorResId)
        // The index is captured per view, so each title reports its own position; with no listener
        // set, the tap does nothing.
        simplePagerTitleView.setOnClickListener { listener?.onItemTabPosition(index) }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY sizes the line by lineWidth instead of by the title width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(CommonUtil.getColor(R.color.pp_blue_58))
        // dip2px turns density-independent values into pixels, so the line is 17dp by 3dp on every
        // screen density.
        indicator.lineWidth = DensityUtil.dip2px(17f)  // 单位（px）
        indicator.lineHeight = DensityUtil.dip2px(3f)
        indicator.roundRadius = DensityUtil.dip2px(2f)  // 半径越大，越圆润有弧度
        return indicator
    }

    interface Listener {
        /**
         * 选中第几个
         */
        fun onItemTabPosition(position: Int)
    }

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * 设置标题颜色
     */
    fun setNormalColor(colorResId: Int) {
        this.colorResId = colorResId
    }

    fun selectedColor(colorResId: Int) {
        this.selectedColorResId = colorResId
    }
}

/*
 * Supplies a MagicIndicator CommonNavigator with one text tab per string and a red underline for
 * the selected tab. A tap on a tab only reports its position to the optional Listener, so the
 * caller must switch the page itself. Colors are resolved only when getTitleView builds a tab.
 * Because of that, setNormalColor and selectedColor take effect only for tabs built after they are
 * called, such as after setData.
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

/**
 * @Description:外围圈头部滑动
 */
class CircleCommonNavigatorAdapter(list: List<String>) : CommonNavigatorAdapter() {

    /**
     * Null by default, in which case tab taps have no effect here.
     */
    var listener: Listener? = null
    private var list: List<String>? = list
    /**
     * Both colors start as the same grey, so selected and unselected tabs look the same until they
     * are changed.
     */
    private var colorResId = R.color.grey_66
    private var selectedColorResId = R.color.grey_66
    override fun getCount(): Int {
        // A null list gives zero tabs.
        return list?.size ?: 0
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        val titleView = ZJYPagerTitleView(context)
        titleView.text = list?.get(position)
        titleView.normalColor = CommonUtil.getColor(colorResId)
        titleView.selectedColor = CommonUtil.getColor(selectedColorResId)
        titleView.setOnClickListener {
            listener?.onItemTabPosition(position)
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode= LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(CommonUtil.getColor(R.color.red_f8))
        // MODE_EXACTLY draws the line at this fixed 17dp width, whatever the width of the tab
        // text.
        indicator.lineWidth = DensityUtil.dip2px(17f)
        indicator.lineHeight = DensityUtil.dip2px(3f)
        indicator.roundRadius = DensityUtil.dip2px(2f)
        return indicator
    }
    interface Listener{
        fun onItemTabPosition(position:Int)
    }

    fun setOnListener(listener: Listener){
        this.listener=listener
    }
    fun setData(list: List<String>){
        this.list=list
        // This makes the navigator rebuild its tabs, which also picks up the current colors.
        notifyDataSetChanged()
    }

    /**
     * Takes a color resource id, not a color value; CommonUtil.getColor turns it into a color when
     * a tab is built.
     */
    fun setNormalColor(colorResId: Int){
        this.colorResId=colorResId
    }
    fun selectedColor(colorResId: Int){
        this.selectedColorResId=colorResId
    }
}

/*
 * Tab title that switches between two sp text sizes and fake bold as it is selected and
 * deselected, on top of the base class's color change.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Pager tab title that also switches text size and boldness between the selected and normal state.
 */
class ZJYPagerTitleView(context: Context) : SimplePagerTitleView(context) {
    private var normalSize = 15f
    /**
     * Both sizes stay at 15 sp until a setter changes them.
     */
    private var selectedSize = 15f

    fun setNormalSize(size: Float) {
        normalSize = size
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setSelectedSize(size: Float) {
        // Not applied now; the new size shows at the next selection.
        selectedSize = size
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize)
        paint.isFakeBoldText = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize)
        paint.isFakeBoldText = false
    }
}

/*
 * Tab title that shows one shared rounded drawable as its background while selected and removes it
 * when deselected. This sits on top of the base class's color handling.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Pager tab title drawn as a rounded chip: filled when selected, plain otherwise.
 */
class CCPagerTitleView(context: Context) : SimplePagerTitleView(context) {
    private val chip = GradientDrawable().apply {
        // Sizes are dp multiplied by density, so the chip keeps its proportions across screens.
        cornerRadius = (14f * resources.displayMetrics.density)
        setColor(Color.parseColor("#FF9B00"))
    }

    init {
        val h = (12f * resources.displayMetrics.density).toInt()
        val v = (4f * resources.displayMetrics.density).toInt()
        setPadding(h, v, h, v)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        background = chip
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        background = null
    }
}

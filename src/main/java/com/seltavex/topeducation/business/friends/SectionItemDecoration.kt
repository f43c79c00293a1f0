/*
 * Reserves space for a section bar in getItemOffsets and paints the bar into that gap in onDraw.
 * Both steps rely on isFirstOfSection, which indexes dataList by adapter position. The list must
 * therefore hold the same items in the same order as the adapter.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R

/**
 * Draws the index letter (FriendsEntity.getSection()) above the first contact of each section.
 */
class SectionItemDecoration(context: Context, private val dataList: List<FriendsEntity>) :
    RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    /**
     * The bar height in pixels comes from 28dp; at density 3 it is 84.
     */
    private val titleHeight = (28 * density).toInt()
    private val bgPaint = Paint().apply { color = context.resources.getColor(R.color.bg_color_2) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(R.color.grey_99)
        textSize = 14 * density
    }

    private fun isFirstOfSection(pos: Int): Boolean {
        // Positions outside the list get no bar, such as the -1 of a view being removed. Contacts
        // with empty pinyin get none either, though a neighbour with empty pinyin still counts as
        // "#".
        if (pos < 0 || pos >= dataList.size || dataList[pos].pinyin.isEmpty()) return false
        // A bar starts where the letter changes; for example, "bo" after "an" compares B with A
        // and starts one.
        return pos == 0 || dataList[pos].getSection() != dataList[pos - 1].getSection()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The top offset pushes the child down, so the bar drawn in onDraw fills the gap instead
        // of covering the child.
        if (isFirstOfSection(parent.getChildAdapterPosition(view))) outRect.set(0, titleHeight, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (!isFirstOfSection(pos)) continue
            val bottom = child.top.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), bottom - titleHeight,
                (parent.width - parent.paddingRight).toFloat(), bottom, bgPaint)
            // The text starts 16dp in, with its baseline (titleHeight - textSize)/2 above the
            // child's top. At density 3 that is (84 - 42)/2 = 21 pixels.
            c.drawText(dataList[pos].getSection(), parent.paddingLeft + 16 * density,
                bottom - (titleHeight - textPaint.textSize) / 2, textPaint)
        }
    }
}

/*
 * Draws one dot per adapter page of the attached ViewPager, centered in the view, and repaints
 * when a page is selected. The dot count is read from the adapter on every measure and draw. The
 * highlighted index is kept in current, which is set at setup and on each selection.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Row of dots under a ViewPager; the dot of the current page is highlighted.
 */
class BannerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Radius and gap are dp values converted to pixels.
     */
    private val radius = (3f * resources.displayMetrics.density)
    private val gap = (8f * resources.displayMetrics.density)
    private var pager: ViewPager? = null
    private var current = 0

    fun setUpWidthViewPager(viewPager: ViewPager) {
        pager = viewPager
        current = viewPager.currentItem
        // Each call adds one more listener to the pager.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }
        })
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = (radius * 2 + paddingTop + paddingBottom).toInt()
        val count = pager?.adapter?.count ?: 0
        // E.g. 3 pages at density 2: radius 6 and gap 16 give a width of 3*12 + 2*16 = 68, plus
        // horizontal padding.
        val w = (count * radius * 2 + maxOf(count - 1, 0) * gap).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pager?.adapter?.count ?: 0
        if (count <= 0) return
        val total = count * radius * 2 + (count - 1) * gap
        // Starts at the first dot's center, so the row is centered whatever the measured width.
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.parseColor("#FF9B00") else Color.parseColor("#DDDDDD")
            canvas.drawCircle(x, y, radius, paint)
            x += radius * 2 + gap
        }
    }
}

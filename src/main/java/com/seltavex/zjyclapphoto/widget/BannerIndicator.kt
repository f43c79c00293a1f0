package com.seltavex.zjyclapphoto.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.seltavex.zjyclapphoto.utils.DensityUtil

/**
 * One dot per pager page; the current page's dot is filled.
 */
class BannerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = DensityUtil.dip2px(3f).toFloat()
    private val gap = DensityUtil.dip2px(8f).toFloat()
    private var count = 0
    private var current = 0

    fun setUpWidthViewPager(viewPager: ViewPager) {
        count = viewPager.adapter?.count ?: 0
        current = viewPager.currentItem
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
        val w = (count * radius * 2 + (count - 1).coerceAtLeast(0) * gap).toInt() + paddingLeft + paddingRight
        val h = (radius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val total = count * radius * 2 + (count - 1).coerceAtLeast(0) * gap
        var x = (width - total) / 2 + radius
        for (i in 0 until count) {
            paint.color = if (i == current) Color.WHITE else Color.argb(100, 255, 255, 255)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += radius * 2 + gap
        }
    }
}

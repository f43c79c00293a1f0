/*
 * Draws five star shapes in a base color and paints the filled share of each on top through a
 * clip, so a half value fills half a star. A tap sets a whole-number rating from where the finger
 * lifts.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Five-star rating: [star_num] (0-5, halves allowed) stars are filled. Unless intercepted, a tap
 * sets the rating.
 */
class StarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var star_num: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 5f)
            invalidate()
        }
    private var intercept = false
    private val size = (14f * resources.displayMetrics.density)
    private val gap = (4f * resources.displayMetrics.density)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((size * 5 + gap * 4).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(size.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    /**
     * Ten points 36 degrees apart, starting at the top and alternating the full radius with 45% of
     * it for the inner corners, form the shared path.
     */
    private fun starPath(left: Float, top: Float) {
        path.reset()
        val r = size / 2
        val cx = left + r
        val cy = top + r
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) r else r * 0.45f
            val angle = Math.toRadians((-90 + i * 36).toDouble())
            val x = cx + (radius * Math.cos(angle)).toFloat()
            val y = cy + (radius * Math.sin(angle)).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until 5) {
            val left = paddingLeft + i * (size + gap)
            starPath(left, paddingTop.toFloat())
            paint.color = Color.parseColor("#E5E5E5")
            canvas.drawPath(path, paint)
            // E.g. star_num 2.5: stars 0 and 1 get 1, star 2 gets 0.5, and stars 3 and 4 clamp to
            // 0.
            val fill = (star_num - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                // Clips to the left part of the star's box so only that fraction is painted.
                canvas.clipRect(left, 0f, left + size * fill, height.toFloat())
                paint.color = Color.parseColor("#FF9B00")
                canvas.drawPath(path, paint)
                canvas.restore()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (intercept) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // E.g. at density 2, size is 28 and gap 8; a lift 40px past the padding gives 40/36 =
            // 1 whole step, so 2 stars. Lifts past the fifth star clamp to 5 in the setter.
            star_num = ((event.x - paddingLeft) / (size + gap)).toInt() + 1f
        }
        // Consuming ACTION_DOWN is what lets the view receive the later ACTION_UP.
        return true
    }
}

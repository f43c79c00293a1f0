/*
 * Paints a full background ring, then an arc whose sweep grows with the stored percentage.
 * setProgress clamps the value and repaints.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring that shows a download progress from 0 to 100.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val stroke = (2f * resources.displayMetrics.density)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
    }
    private val oval = RectF()
    private var progress = 0

    fun setProgress(progress: Int) {
        // Out-of-range values are clamped, e.g. 150 shows as 100 and -5 as 0.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by half the stroke so the line is not cut off at the view's edges.
        val half = stroke / 2
        oval.set(half, half, width - half, height - half)
        paint.color = Color.parseColor("#EEEEEE")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#FF9B00")
        // Starts at 12 o'clock at 3.6 degrees per percent, so 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}

/*
 * Turns a touch's height on the bar into one of 27 equal letter cells, keeps it in choose and
 * redraws so that cell is highlighted. The pop-up and listener may both be unset, and then only
 * the highlight changes.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Vertical A-Z letter bar beside a contact list. Touching a letter reports it and shows it in the
 * given pop-up TextView while the finger is down.
 */
class ZJYSlideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = (11f * resources.displayMetrics.density)
        textAlign = Paint.Align.CENTER
    }
    /**
     * -1 means no letter is touched; any other value is an index into letters.
     */
    private var choose = -1
    private var textView: TextView? = null
    private var listener: ((String) -> Unit)? = null

    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    fun setOnTouchingLetterChangedListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        for (i in letters.indices) {
            paint.color = if (i == choose) Color.parseColor("#FF9B00") else Color.parseColor("#666666")
            // The baseline sits three quarters down each cell: on a 540 px bar each cell is 20 px,
            // so letter 0 draws at y 15.
            canvas.drawText(letters[i], width / 2f, cell * i + cell * 0.75f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // On a 540 px bar, y 45 gives 2.25, truncated to 2, "C"; dragging below the bar gives 27
        // or more, which the check below ignores.
        val index = (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                textView?.visibility = INVISIBLE
            }
            else -> if (index != choose && index >= 0 && index < letters.size) {
                choose = index
                listener?.invoke(letters[index])
                textView?.text = letters[index]
                textView?.visibility = VISIBLE
            }
        }
        invalidate()
        return true
    }
}

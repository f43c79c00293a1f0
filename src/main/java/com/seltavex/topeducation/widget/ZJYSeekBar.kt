/*
 * Splits a touch gesture by where it starts. A press on the thumb is swallowed and, if lifted
 * still on the thumb, reported as a click; any other press goes to the normal SeekBar handling.
 * downOnThumb carries that decision from DOWN to the later events.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * SeekBar whose thumb is also a button: a tap on the thumb is reported to the listener instead of
 * moving the progress.
 */
class ZJYSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {

    interface OnClickThumbListener {
        fun onClickThumb()
    }

    private var listener: OnClickThumbListener? = null
    private var downOnThumb = false

    fun setOnClickThumbListener(listener: OnClickThumbListener?) {
        this.listener = listener
    }

    private fun isOnThumb(event: MotionEvent): Boolean {
        val bounds = thumb?.bounds ?: return false
        // Thumb bounds are in the track's space, shifted by the left padding less thumbOffset, so
        // the touch x is moved the same way; y is not checked.
        val x = event.x - paddingLeft + thumbOffset
        return x >= bounds.left && x <= bounds.right
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downOnThumb = isOnThumb(event)
                if (downOnThumb) return true
            }
            MotionEvent.ACTION_MOVE -> if (downOnThumb) return true
            MotionEvent.ACTION_UP -> if (downOnThumb) {
                downOnThumb = false
                if (isOnThumb(event)) listener?.onClickThumb()
                return true
            }
            MotionEvent.ACTION_CANCEL -> downOnThumb = false
        }
        return super.onTouchEvent(event)
    }
}

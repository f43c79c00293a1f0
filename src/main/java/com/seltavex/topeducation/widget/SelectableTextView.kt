package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.appcompat.widget.AppCompatTextView

class SelectableTextView : AppCompatTextView {


    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    private var mLastActionDownTime:Long = 0
    /**
     * A release within the long-press timeout of the last down counts as a click and is consumed;
     * longer presses go to the text view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        var isHandle = false
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            mLastActionDownTime = System.currentTimeMillis()
        } else if (action != null && action == MotionEvent.ACTION_MOVE) {
            // 滑动事件不做处理
        } else if (action != null && action == MotionEvent.ACTION_UP) {
            if (System.currentTimeMillis() - mLastActionDownTime < ViewConfiguration.getLongPressTimeout()) {
                // Reports GONE to onVisibilityChanged before clicking; the actual visibility is
                // left unchanged. The up event doesn't reach the text view, so the press and its
                // pending long press end here.
                onVisibilityChanged(this, View.GONE)
                cancelLongPress()
                isPressed = false
                callOnClick()
                isHandle = true
            }
        }

        if (isHandle) {//如果按下到抬起的时间短 则认为进行了点击
            return true
        } else {
            return super.onTouchEvent(event)
        }
    }
}

package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Container that, when told to intercept, keeps all touches away from its children
 * (for example a pay-walled video player).
 */
class ZJYInterceptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var intercept = false

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return intercept || super.onInterceptTouchEvent(ev)
    }
}

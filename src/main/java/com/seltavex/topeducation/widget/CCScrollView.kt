/*
 * Each callback keeps the usual NestedScrollView behavior and adds a listener call, so this view
 * still scrolls itself. A null listener just skips the report.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that reports the nested scrolling of its children: each pre-scroll step,
 * a fling and the end of the scroll.
 */
class CCScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    interface ScrollStateListener {
        fun onStopScroll()
        fun onNestedFling()
        fun onNestedPreScroll(dy: Int)
    }

    private var listener: ScrollStateListener? = null

    fun setScrollStateListener(listener: ScrollStateListener?) {
        this.listener = listener
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        // Runs after super, yet reports the full dy the child offered, not the part this view
        // consumed.
        listener?.onNestedPreScroll(dy)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        listener?.onNestedFling()
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        // Called once for each nested scroll type that ends, so a drag followed by a fling can
        // report a stop twice.
        listener?.onStopScroll()
    }
}

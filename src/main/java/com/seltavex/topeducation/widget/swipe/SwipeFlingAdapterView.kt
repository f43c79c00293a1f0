package com.seltavex.topeducation.widget.swipe

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.FrameLayout

/**
 * Stack of cards from an Adapter: the top card follows the finger and, dragged far enough (or by
 * swipeLeft/swipeRight), flies out to that side; the listener then removes the first object.
 */
class SwipeFlingAdapterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdapterView<Adapter>(context, attrs) {

    interface onFlingListener {
        fun removeFirstObjectInAdapter()
        fun onLeftCardExit(dataObject: Any)
        fun onRightCardExit(dataObject: Any)
        fun onAdapterAboutToEmpty(itemsInAdapter: Int)
        fun onScroll(scrollProgressPercent: Float, scrollXProgress: Float)
    }

    interface OnItemClickListener {
        fun onItemClicked(event: MotionEvent, v: View, dataObject: Any)
    }

    private val maxVisible = 3
    private var mAdapter: Adapter? = null
    private var flingListener: onFlingListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private var topCard: View? = null
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    private var lastReportedCount = -1
    /** The cards are built again only when the data changed, not on every layout pass. */
    private var dataChanged = true
    private val observer = object : DataSetObserver() {
        override fun onChanged() = rebuild()
        override fun onInvalidated() = rebuild()
    }

    private fun rebuild() {
        dataChanged = true
        requestLayout()
    }

    fun setFlingListener(listener: onFlingListener?) {
        flingListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun getAdapter(): Adapter? = mAdapter

    override fun setAdapter(adapter: Adapter?) {
        mAdapter?.unregisterDataSetObserver(observer)
        mAdapter = adapter
        adapter?.registerDataSetObserver(observer)
        rebuild()
    }

    override fun getSelectedView(): View? = topCard

    override fun setSelection(position: Int) {}

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val adapter = mAdapter ?: return
        if (dataChanged) {
            dataChanged = false
            removeAllViewsInLayout()
            for (i in minOf(adapter.count, maxVisible) - 1 downTo 0) {
                val child = adapter.getView(i, null, this)
                addViewInLayout(child, -1, child.layoutParams ?: FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true)
            }
        }
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(count - 1 - i)
            child.measure(
                MeasureSpec.makeMeasureSpec(width - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
            )
            child.layout(paddingLeft, paddingTop, paddingLeft + child.measuredWidth, paddingTop + child.measuredHeight)
            val scale = 1f - 0.05f * i
            child.scaleX = scale
            child.scaleY = scale
            child.translationY = (i * 20).toFloat()
        }
        topCard = if (childCount > 0) getChildAt(childCount - 1) else null
        if (adapter.count <= maxVisible && adapter.count != lastReportedCount) {
            lastReportedCount = adapter.count
            flingListener?.onAdapterAboutToEmpty(adapter.count)
        } else if (adapter.count > maxVisible) {
            lastReportedCount = -1
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val card = topCard ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                if (Math.abs(dx) > 10 || Math.abs(event.y - downY) > 10) moved = true
                card.translationX = dx
                card.rotation = dx / width * 15
                flingListener?.onScroll(dx / width, dx)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.x - downX
                when {
                    dx < -width / 4f -> exit(false)
                    dx > width / 4f -> exit(true)
                    else -> {
                        card.animate().translationX(0f).rotation(0f).setDuration(200).start()
                        if (!moved && event.action == MotionEvent.ACTION_UP) {
                            mAdapter?.let { if (it.count > 0) itemClickListener?.onItemClicked(event, card, it.getItem(0)) }
                        }
                    }
                }
            }
        }
        return true
    }

    fun swipeLeft() = exit(false)

    fun swipeRight() = exit(true)

    private fun exit(right: Boolean) {
        val card = topCard ?: return
        val adapter = mAdapter ?: return
        if (adapter.count == 0) return
        val dataObject = adapter.getItem(0)
        topCard = null
        card.animate().translationX(if (right) width * 1.5f else -width * 1.5f).setDuration(200).withEndAction {
            flingListener?.removeFirstObjectInAdapter()
            if (right) flingListener?.onRightCardExit(dataObject) else flingListener?.onLeftCardExit(dataObject)
            rebuild()
        }.start()
    }
}

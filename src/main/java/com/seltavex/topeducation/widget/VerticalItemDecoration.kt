package com.seltavex.topeducation.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap between list rows; with [includeEdge] the first row also gets the gap above it.
 */
class VerticalItemDecoration(private val space: Int, private val includeEdge: Boolean = false) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0 && includeEdge) {
            outRect.top = space
        }
        outRect.bottom = space
    }
}

/*
 * Smooth-scrolls a RecyclerView toward an adapter position. It compares the target with the first
 * and last visible children to choose between smoothScrollToPosition and a pixel scroll.
 */
package com.seltavex.topeducation.utils

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtil {
    /**
     * 滑动到指定位置
     * @param mRecyclerView
     * @param position
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem =
            mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem =
            mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            val movePosition = position - firstItem
            // movePosition is an index among the attached children. For example, first visible 10
            // and target 13 give child 3, and scrolling by that child's top brings its row to the
            // top edge.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position)
        }
    }
}

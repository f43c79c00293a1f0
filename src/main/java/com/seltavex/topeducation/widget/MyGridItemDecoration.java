/*
 * Spaces the items of a grid RecyclerView. It converts a dp gap to pixels once and splits it by
 * column so that neighbouring left and right insets add up evenly.
 */
package com.seltavex.topeducation.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.utils.DensityUtil;

public class MyGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public MyGridItemDecoration(int dpCount, float dp) {
        spanCount = dpCount;
        spacing = DensityUtil.dip2px(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // 列号
        // Example with 3 columns and 10px: columns 0, 1 and 2 get left insets of 15, 10 and 5 and
        // right insets of 5, 10 and 15, giving 15px at both edges and between columns. The max
        // guard avoids division by zero when there is one column.
        outRect.left = spacing * (spanCount - column) / Math.max(1, spanCount - 1);
        outRect.right = spacing * (column + 1) / Math.max(1, spanCount - 1);
        // Only the first row gets a top inset, so rows stay one gap apart.
        if (position < spanCount) { // top edge
            outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom
    }
}

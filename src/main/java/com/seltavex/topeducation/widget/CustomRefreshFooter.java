/*
 * A SmartRefreshLayout footer that leaves all layout and state handling to InternalAbstract and
 * adds only logging: the height when the layout initializes it, and the dragging flag and height
 * on each move.
 */
package com.seltavex.topeducation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CustomRefreshFooter extends InternalAbstract implements RefreshFooter {
    private RefreshKernel mRefreshKernel;

    /**
     * Wraps an existing view as the footer content. The two-argument form also takes that view's
     * own refresh internal.
     */
    public CustomRefreshFooter(View wrapper) {
        super(wrapper);
    }

    public CustomRefreshFooter(View wrapper, RefreshInternal wrapperInternal) {
        super(wrapper,wrapperInternal);
    }

    /**
     * Used when the footer is inflated from layout XML.
     */
    public CustomRefreshFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        LogUtils.e("onInitialized======================"+height);
        super.onInitialized(kernel,height,maxDragHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        LogUtils.e("onMoving==========================="+isDragging);
        LogUtils.e("onMoving==========================="+height);
    }
}

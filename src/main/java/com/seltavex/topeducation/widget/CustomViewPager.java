/*
 * A ViewPager whose swipe paging stays off until setScroll(true) is called. While off, it neither
 * intercepts touches meant for its pages nor consumes its own, so child views keep receiving
 * input.
 */
package com.seltavex.topeducation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    //是否可以滑动
    private boolean scroll = false;

    //构造方法
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拦截事件，设置ViewPager为禁止左右滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
    /**
     * 触摸事件，设置ViewPager为禁止左右滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A click fires on every ACTION_DOWN, whether or not scrolling is on, so click listeners
        // run at touch-down rather than on release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            performClick();
        }

        if (scroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 触发点击事件
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }



    /**
     * 设置是否滑动
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }
}

/*
 * Runs a ViewFlipper that shows one child at a time and swaps to the next every 3 seconds, using
 * the marquee in and out animations. setViews replaces all children and wires each child's click
 * to the item listener with its index. Flipping restarts when the view is attached and stops when
 * it is detached.
 */
package com.seltavex.topeducation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.LogUtils;
import com.seltavex.topeducation.R;

import java.util.List;

/**
 * 向上滚动 轮播
 */

public class AutoVerticalView extends ViewFlipper {
    private Context mContext;
    /**
     * While false, init keeps the durations defined in the animation resources.
     */
    private boolean isSetAnimDuration = false;
    /**
     * Flip interval and animation duration, both in milliseconds.
     */
    private int interval = 3000;
    private int animDuration = 500;

    public AutoVerticalView(Context context) {
        super(context);
        init(context, (AttributeSet) null, 0);
    }

    public AutoVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        mContext = context;

        setFlipInterval(interval);

        Animation animationIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);

        if (isSetAnimDuration)
            animationIn.setDuration(animDuration);

        setInAnimation(animationIn);

        Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration)
            animationOut.setDuration(animDuration);

        setOutAnimation(animationOut);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping first resets the flip timer before starting again.
        stopFlipping();
        startFlipping();
        LogUtils.e("=====================startFlipping");

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
        LogUtils.e("=====================stopFlipping");
    }

    /**
     * 设置显示的view
     *
     * @param views
     */
    public void setViews(final List<View> views) {
        // A null or empty list is ignored, and the current children stay.
        if (views == null || views.size() == 0)
            return;
        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            // Each click listener captures its own index.
            final int position = i;

            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it can be set before or after
                    // setViews.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });

            // addView throws if the child already has a parent. Here the old parent loses all of
            // its children, not only this one.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }
        // Starts flipping even if the view is not yet attached; onAttachedToWindow restarts it
        // anyway.
        startFlipping();
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }


}

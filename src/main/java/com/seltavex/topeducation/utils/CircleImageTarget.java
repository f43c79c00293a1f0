/*
 * A Glide target that crops overly long bitmaps before they are shown in the ImageView.
 * onResourceReady passes each loaded bitmap through resolveBitmap, then hands the result to the
 * base class for display.
 */
package com.seltavex.topeducation.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 加载图片时，将宽高比超过RATIO_OF_LARGE的长图从左上角裁剪为HW_RATIO的比例。
 */
public class CircleImageTarget extends BitmapImageViewTarget {
    public static final int RATIO_OF_LARGE = 3;
    /**
     * This is public and mutable, unlike RATIO_OF_LARGE. A value that makes the crop larger than
     * the bitmap makes createBitmap throw, and resolveBitmap then returns the original.
     */
    public static int HW_RATIO = 3;

    public CircleImageTarget(ImageView view) {
        super(view);
    }

    public CircleImageTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        resource = resolveBitmap(resource);
        super.onResourceReady(resource, transition);
    }

    private Bitmap resolveBitmap(Bitmap bitmap) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w > h) {
                //长图
                float widthRatio = (float) w / (float) h;
                // For example, 1200x300 has ratio 4, which is above 3, so it becomes 900x300 cut
                // from the left edge. A ratio of exactly 3 is kept whole.
                if (widthRatio > RATIO_OF_LARGE) {
                    return Bitmap.createBitmap(bitmap, 0, 0, HW_RATIO * h, h);
                }
            } else {
                //长图
                float widthRatio = (float) h / (float) w;
                // Square and tall images land here. For example, 300x1000 has a ratio of about
                // 3.33 and is cut to 300x900 from the top.
                if (widthRatio > RATIO_OF_LARGE) {
                    return Bitmap.createBitmap(bitmap, 0, 0, w, HW_RATIO * w);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("=====" + e.getMessage());
        }

        return bitmap;
    }

}

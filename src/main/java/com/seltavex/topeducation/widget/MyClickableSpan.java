/*
 * A ClickableSpan that paints its text in a chosen color with an optional underline and passes
 * taps to a listener that can be replaced.
 */
package com.seltavex.topeducation.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.seltavex.topeducation.utils.CommonUtil;

public class MyClickableSpan extends ClickableSpan {

    private boolean displayUnderline;

    private OnClickListener mOnClickListener;

    private int textColor;

    public MyClickableSpan(int color, boolean underline) {
        textColor=color;
        displayUnderline=underline;
    }

    public MyClickableSpan(int color, boolean underline, OnClickListener listener) {
        textColor=color;
        displayUnderline=underline;
        this.mOnClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap on the span does nothing.
        if (mOnClickListener != null)
            mOnClickListener.onClick(widget);

    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // The stored value goes through CommonUtil.getColor instead of being set directly, so
        // callers pass whatever that helper accepts rather than a ready ARGB color.
        ds.setColor(CommonUtil.getColor(textColor));// 取消超链接默认的蓝色, 使用你想要的颜色
        ds.setUnderlineText(displayUnderline);// 设置是否显示下划线
    }



    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }


    public interface OnClickListener {
        public void onClick(View widget);
    }
}

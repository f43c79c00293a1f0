/*
 * Styles a run of text as a tappable link and forwards taps to a caller-supplied listener. The
 * colour and the underline choice are fixed at construction and applied each time the span draws.
 */
package com.seltavex.zjyclapphoto.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.seltavex.zjyclapphoto.utils.CommonUtil;

/**
 * A link span in the given colour resource, with or without underline, calling the listener.
 */
public class MyClickableSpan extends ClickableSpan {

    private final boolean displayUnderline;

    private OnClickListener mOnClickListener;

    /**
     * The colour is not set on the paint as it is; it is passed through CommonUtil.getColor on
     * each draw.
     */
    private final int textColor;

    public MyClickableSpan(int color, boolean underline, OnClickListener listener) {
        textColor = color;
        displayUnderline = underline;
        this.mOnClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a tap does nothing.
        if (mOnClickListener != null)
            mOnClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // ClickableSpan sets its own link colour and underline in this method, so overriding it
        // replaces both with the span's own colour and underline choice.
        ds.setColor(CommonUtil.getColor(textColor));
        ds.setUnderlineText(displayUnderline);
    }

    public interface OnClickListener {
        void onClick(View widget);
    }
}

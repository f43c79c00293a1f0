/*
 * Builds a bottom sheet in code: a dimmed full-screen FrameLayout holding a white vertical
 * contentContainer aligned to the bottom. show attaches the root to the Activity's content view
 * and dismiss detaches it. Being attached is the only showing state, so show and dismiss can each
 * be called more than once safely in sequence. Subclasses fill contentContainer, for example
 * through addCustomLayout.
 */
package com.seltavex.zjyclapphoto.widget.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * A panel shown over the bottom of the current Activity on a dimmed background; a tap on the dim
 * part closes it. contentContainer holds the picker's views.
 */
public class BasePickerView {
    protected final Context context;
    private final FrameLayout rootView;
    public final LinearLayout contentContainer;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        // 0x60000000 is black with an alpha of 0x60, so the screen behind shows through dimmed.
        rootView.setBackgroundColor(0x60000000);
        // A tap anywhere on the dim area closes the panel.
        rootView.setOnClickListener(v -> dismiss());
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        // Making the container clickable keeps taps inside the panel there, so they do not reach
        // rootView's listener and close the panel.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        // Skipping when already attached avoids adding a view that already has a parent, which
        // ViewGroup.addView rejects with an exception.
        if (isShowing()) {
            return;
        }
        // The context must be an Activity; any other context fails this cast.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        // Showing means attached to some parent, so no separate flag can drift out of step with
        // the view tree.
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // A second dismiss does nothing and does not call the listener again.
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        // The listener runs only after the view has really been removed, whether the dim area or a
        // caller closed the panel.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Inflates the custom layout into the panel and hands it to the listener. */
    protected View addCustomLayout(int layoutRes, com.bigkoo.pickerview.listener.CustomListener listener) {
        // Inflating with a null root drops the layout_ attributes of the XML root element, so the
        // view gets the container's default layout params when it is added.
        View view = View.inflate(context, layoutRes, null);
        contentContainer.addView(view);
        if (listener != null) {
            listener.customLayout(view);
        }
        return view;
    }
}

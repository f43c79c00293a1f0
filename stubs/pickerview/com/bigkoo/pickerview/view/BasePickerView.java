// Small stand-in for the Android-PickerView 3.x library (not served here), written from the app's callers:
// wheel pickers (options in up to three linked columns, or a date) shown over the bottom of the
// current Activity, answering through the listener given to their Builder.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * A dimmed layer over the Activity's content with a panel at its bottom: a bar with the cancel and
 * submit texts, then the wheels (contentContainer). A tap on the dimmed part dismisses it.
 */
public class BasePickerView {
    protected final Context context;
    protected final FrameLayout rootView;
    protected final LinearLayout panel;
    protected final LinearLayout contentContainer;
    protected final TextView btnCancel;
    protected final TextView btnSubmit;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context, String cancelText, String submitText) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> dismiss());
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        btnCancel = new TextView(context);
        btnCancel.setText(cancelText == null ? "Cancel" : cancelText);
        btnCancel.setPadding(pad, pad, pad, pad);
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit = new TextView(context);
        btnSubmit.setText(submitText == null ? "Submit" : submitText);
        btnSubmit.setPadding(pad, pad, pad, pad);
        btnSubmit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnSubmit);
        panel.addView(bar);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(contentContainer);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Called when the submit text is tapped, before the picker closes. */
    protected void onSubmit(View v) {
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    protected com.bigkoo.pickerview.lib.WheelView addWheel() {
        com.bigkoo.pickerview.lib.WheelView wheel = new com.bigkoo.pickerview.lib.WheelView(context);
        contentContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }
}

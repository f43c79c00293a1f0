package com.seltavex.topeducation.widget.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Drop-down picker panel. Not as a dialog, it is laid over the activity's content below a top
 * margin, on a dimmed background that closes it when tapped; as a dialog it shows in a Dialog.
 */
public class BasePickerView {

    public interface OnDismissListener {
        void onDismiss(Object o);
    }

    protected final Context context;
    protected FrameLayout rootView;
    public FrameLayout contentContainer;
    protected boolean isDialog;
    protected int topMargin;
    private Dialog dialog;
    private boolean showing;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context) {
        this.context = context;
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
    }

    protected void initViews() {
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer);
            dialog.setOnDismissListener(d -> {
                showing = false;
                if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
            });
        } else {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> dismiss());
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) return;
        if (isDialog) {
            dialog.show();
        } else {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = topMargin;
            decor.addView(rootView, params);
        }
        showing = true;
    }

    public void dismiss() {
        if (!showing) return;
        if (isDialog) {
            dialog.dismiss();
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        showing = false;
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}

// Small stand-in for the LoadSir library (not served here), written from the app's callers: it wraps a
// target (an Activity's content or a View) in a LoadLayout that switches between the registered
// Callback pages (loading, empty, error...) and the original content (SuccessCallback).
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** Builds (once) the page of this callback; a click on it asks for a reload. */
    public View getRootView() {
        if (rootView != null) {
            return rootView;
        }
        int resId = onCreateView();
        View view = resId == 0 ? onBuildView(context) : LayoutInflater.from(context).inflate(resId, null);
        view.setOnClickListener(v -> {
            if (onReloadEvent(context, view)) {
                return;
            }
            if (onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        onViewCreate(context, view);
        rootView = view;
        return view;
    }

    protected View onBuildView(Context context) {
        return null;
    }

    protected abstract int onCreateView();

    /** Answers true when the callback handles the click itself (no reload). */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}

// Small stand-in for the LoadSir library (not served here), written from the app's callers: it wraps a
// target (an Activity's content or a View) in a LoadLayout that switches between the registered
// Callback pages (loading, empty, error...) and the original content (SuccessCallback).
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> currentCallback;

    public LoadLayout(Context context) {
        this(context, null);
    }

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setupSuccessLayout(View content) {
        callbacks.put(SuccessCallback.class, new SuccessCallback(content, getContext(), onReloadListener));
    }

    /** Each layout gets its own copy of the registered callback (a fresh instance of its class). */
    public void addCallback(Callback callback) {
        Callback copy;
        try {
            copy = callback.getClass().newInstance();
        } catch (Exception e) {
            copy = callback;
        }
        callbacks.put(callback.getClass(), copy.setCallback(null, getContext(), onReloadListener));
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (!callbacks.containsKey(callback)) {
            throw new IllegalArgumentException(String.format("The Callback (%s) is nonexistent.", callback.getSimpleName()));
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(callback));
        }
    }

    /** The content stays as the first child (hidden under another page) so that its views can still be found. */
    private void show(Class<? extends Callback> status) {
        if (currentCallback != null) {
            if (currentCallback == status) {
                return;
            }
            callbacks.get(currentCallback).onDetach();
        }
        View content = callbacks.get(SuccessCallback.class).getRootView();
        if (content.getParent() == null) {
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        Callback callback = callbacks.get(status);
        if (status == SuccessCallback.class) {
            content.setVisibility(VISIBLE);
        } else {
            content.setVisibility(INVISIBLE);
            View view = callback.getRootView();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            callback.onAttach(getContext(), view);
        }
        currentCallback = status;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }
}

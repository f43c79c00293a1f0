// Small stand-in for the LoadSir library (not served here), written from the app's callers: it wraps a
// target (an Activity's content or a View) in a LoadLayout that switches between the registered
// Callback pages (loading, empty, error...) and the original content (SuccessCallback).
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir loadSir;
    private Builder builder;

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    private LoadSir() {
        this.builder = new Builder();
    }

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Target: an Activity (its content view) or a View (replaced in its parent, if any). */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View oldContent;
        ViewGroup parent;
        // Only an Activity or a View can be a target here, and nothing can add other kinds. The
        // library's builder can take extra target contexts.
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            oldContent = parent.getChildAt(0);
        } else if (target instanceof View) {
            oldContent = (View) target;
            parent = (ViewGroup) oldContent.getParent();
        } else {
            throw new IllegalArgumentException("The target must be an Activity or a View");
        }
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(oldContent);
            parent.removeView(oldContent);
        }
        ViewGroup.LayoutParams lp = oldContent.getLayoutParams();
        LoadLayout loadLayout = new LoadLayout(oldContent.getContext(), onReloadListener);
        loadLayout.setupSuccessLayout(oldContent);
        if (parent != null) {
            if (lp != null) {
                parent.addView(loadLayout, index, lp);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        for (Callback callback : builder.callbacks) {
            loadLayout.addCallback(callback);
        }
        LoadService<?> loadService = new LoadService<>(loadLayout);
        if (builder.defaultCallback != null) {
            loadLayout.showCallback(builder.defaultCallback);
        } else {
            loadService.showSuccess();
        }
        return loadService;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            getDefault().builder = this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}

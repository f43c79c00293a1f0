// Small stand-in for the LoadSir library (not served here), written from the app's callers: it wraps a
// target (an Activity's content or a View) in a LoadLayout that switches between the registered
// Callback pages (loading, empty, error...) and the original content (SuccessCallback).
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/** The original content of the target. */
public class SuccessCallback extends Callback {
    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}

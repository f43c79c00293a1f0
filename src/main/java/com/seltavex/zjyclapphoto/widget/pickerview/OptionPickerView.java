/*
 * A picker made only of a caller-supplied layout. The Builder collects the layout resource and its
 * CustomListener, and the constructor inflates the layout into the base panel and passes the
 * inflated view straight to that listener to wire up.
 */
package com.seltavex.zjyclapphoto.widget.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * A picker made of a custom layout only: the caller's CustomListener wires its views.
 */
public class OptionPickerView extends BasePickerView {

    private OptionPickerView(Builder builder) {
        super(builder.context);
        // The layout is inflated while the object is being built, so the CustomListener runs
        // before build returns and before show is called.
        addCustomLayout(builder.layoutRes, builder.customListener);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
            this.context = context;
        }

        /**
         * Both values are stored together. Without this call, build inflates layout resource 0.
         */
        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        /** Shown over the Activity either way. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        /**
         * Each call builds a new picker with its own views.
         */
        public <T> OptionPickerView build() {
            return new OptionPickerView(this);
        }
    }
}

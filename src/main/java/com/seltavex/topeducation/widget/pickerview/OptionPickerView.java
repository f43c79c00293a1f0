package com.seltavex.topeducation.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Picker whose whole content is a custom layout that the caller fills in (wheels, tags, buttons)
 * through a {@link CustomListener}; the selection is handled by the caller's own views.
 */
public class OptionPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;

    private OptionPickerView(Builder builder) {
        super(builder.context);
        this.optionsSelectListener = builder.optionsSelectListener;
        this.isDialog = builder.isDialog;
        this.topMargin = builder.topMargin;
        initViews();
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, contentContainer, false);
        contentContainer.addView(content);
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;
        private int topMargin;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public OptionPickerView build() {
            return new OptionPickerView(this);
        }
    }
}

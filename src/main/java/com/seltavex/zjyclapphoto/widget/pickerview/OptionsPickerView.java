/*
 * A bottom-sheet picker with a caller-supplied bar layout and three WheelViews side by side. The
 * constructor wires the bar's cancel and submit buttons, creates the wheels and links them: a
 * selection on wheel 0 refills wheels 1 and 2, and a selection on wheel 1 refills wheel 2.
 * setPicker loads the three levels of data and triggers the first fill. Submit reports the three
 * current indices to the OnOptionsSelectListener and closes the panel.
 */
package com.seltavex.zjyclapphoto.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.seltavex.zjyclapphoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three linked wheels (the second and third follow the one before), under a custom layout
 * whose btnCancel closes and btnSubmit answers the selected indices.
 */
public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    /**
     * All three wheels always exist. A level with no data is hidden by fill rather than removed.
     */
    private final WheelView[] wheels = new WheelView[3];
    /**
     * The item lists are kept so fill can look up the lists under the current selection each time
     * a wheel changes.
     */
    private List<String> items1;
    private List<List<String>> items2;
    private List<List<List<String>>> items3;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        // No listener is passed here, so the caller's CustomListener runs only later, after the
        // buttons are wired and the wheels are added. The bar layout must contain btnCancel and
        // btnSubmit.
        View bar = addCustomLayout(builder.layoutRes, null);
        TextView cancel = bar.findViewById(R.id.btnCancel);
        TextView submit = bar.findViewById(R.id.btnSubmit);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (listener != null) {
                // All three indices are reported, including those of hidden wheels. A hidden wheel
                // was last set to item 0 by fill.
                listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
            }
            // The panel closes after the listener has run, even when there is no listener.
            dismiss();
        });
        if (builder.cancelText != null) cancel.setText(builder.cancelText);
        if (builder.submitText != null) submit.setText(builder.submitText);
        // 0 marks a colour as not set, so a colour value of 0 leaves the layout's own text colour
        // in place.
        if (builder.cancelColor != 0) cancel.setTextColor(builder.cancelColor);
        if (builder.submitColor != 0) submit.setTextColor(builder.submitColor);
        // The wheel row goes below the bar, and each wheel gets an equal third of the width.
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        contentContainer.addView(row);
        if (builder.customListener != null) {
            builder.customListener.customLayout(bar);
        }
        // Wheel 0 refills both later wheels, and wheel 1 refills only wheel 2. Wheel 2 has no
        // listener because nothing depends on it.
        wheels[0].setOnItemSelectedListener(index -> fill(1));
        wheels[1].setOnItemSelectedListener(index -> fill(2));
    }

    public void setPicker(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        // A null first level gives an empty wheel rather than an exception.
        wheels[0].setAdapter(new ArrayWheelAdapter<>(items1 == null ? new ArrayList<String>() : items1));
        // Resetting to item 0 before fill means the lists for levels two and three are taken from
        // the first entry. Example: with items2 [["a","b"],["c"]], wheel 1 shows "a" and "b".
        wheels[0].setCurrentItem(0);
        fill(1);
    }

    /** Fills wheel `from` (and the ones after it) with the lists under the current selection. */
    private void fill(int from) {
        int i1 = wheels[0].getCurrentItem();
        if (from <= 1) {
            // An index past the end of items2 gives an empty wheel. Example: with wheel 0 at 1 and
            // items2 [["a","b"],["c"]], wheel 1 shows ["c"].
            List<String> l2 = items2 != null && i1 < items2.size() ? items2.get(i1) : new ArrayList<String>();
            wheels[1].setAdapter(new ArrayWheelAdapter<>(l2));
            wheels[1].setCurrentItem(0);
            // Only a null level hides the wheel. An empty sublist leaves an empty wheel visible.
            wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        }
        // The second index is read after any refill, so on a wheel 0 change it is the freshly
        // reset 0.
        int i2 = wheels[1].getCurrentItem();
        // Both indices are checked against the list sizes, so a short third level gives an empty
        // list instead of an exception.
        List<String> l3 = items3 != null && i1 < items3.size() && i2 < items3.get(i1).size() ? items3.get(i1).get(i2) : new ArrayList<String>();
        wheels[2].setAdapter(new ArrayWheelAdapter<>(l3));
        wheels[2].setCurrentItem(0);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private String cancelText;
        private String submitText;
        private int cancelColor;
        private int submitColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** Shown over the Activity either way. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        /**
         * Each call builds a new picker. Texts and colours left unset keep the layout's own
         * values.
         */
        public <T> OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}

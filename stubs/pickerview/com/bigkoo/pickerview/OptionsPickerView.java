// Small stand-in for the Android-PickerView 3.x library (not served here), written from the app's callers:
// wheel pickers (options in up to three linked columns, or a date) shown over the bottom of the
// current Activity, answering through the listener given to their Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Collections;
import java.util.List;

/** One to three linked wheels: the second lists the items of the first's choice, the third those of the second's. */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.textCancel, builder.textSubmit);
        optionsSelectListener = builder.optionsSelectListener;
        wv1 = addWheel();
        wv2 = addWheel();
        wv3 = addWheel();
        wv1.setCyclic(false);
        wv2.setCyclic(false);
        wv3.setCyclic(false);
        wv1.setOnItemSelectedListener(index -> {
            wv2.setCurrentItem(0);
            wv3.setCurrentItem(0);
            fill();
        });
        wv2.setOnItemSelectedListener(index -> {
            wv3.setCurrentItem(0);
            fill();
        });
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fill();
    }

    private static List<?> at(List<?> lists, int index) {
        return lists == null || index < 0 || index >= lists.size() || lists.get(index) == null
                ? Collections.emptyList() : (List<?>) lists.get(index);
    }

    private void fill() {
        wv1.setAdapter(new ArrayWheelAdapter<>(items1));
        wv2.setAdapter(new ArrayWheelAdapter<>(at(items2, wv1.getCurrentItem())));
        wv3.setAdapter(new ArrayWheelAdapter<>(at(at(items3, wv1.getCurrentItem()), wv2.getCurrentItem())));
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        fill();
        wv2.setCurrentItem(option2);
        fill();
        wv3.setCurrentItem(option3);
    }

    @Override
    protected void onSubmit(View v) {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem(), v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String textCancel;
        private String textSubmit;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setCancelText(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder setSubmitText(String textSubmit) {
            this.textSubmit = textSubmit;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}

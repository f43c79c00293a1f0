// Small stand-in for the Android-PickerView 3.x library (not served here), written from the app's callers:
// wheel pickers (options in up to three linked columns, or a date) shown over the bottom of the
// current Activity, answering through the listener given to their Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Wheels for year, month, day, hour, minute and second (as setType shows them), starting at now. */
public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private final OnTimeSelectListener timeSelectListener;
    private final WheelView[] wheels = new WheelView[6];

    TimePickerView(Builder builder) {
        super(builder.context, builder.textCancel, builder.textSubmit);
        timeSelectListener = builder.timeSelectListener;
        Calendar now = Calendar.getInstance();
        int[] max = {END_YEAR - START_YEAR, 11, 30, 23, 59, 59};
        int[] first = {START_YEAR, 1, 1, 0, 0, 0};
        int[] current = {now.get(Calendar.YEAR) - START_YEAR, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            wheels[i] = addWheel();
            wheels[i].setCyclic(i > 0);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(numbers(first[i], first[i] + max[i])));
            wheels[i].setCurrentItem(current[i]);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        wheels[0].setOnItemSelectedListener(index -> updateDays());
        wheels[1].setOnItemSelectedListener(index -> updateDays());
        updateDays();
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** The day wheel has as many days as the chosen month of the chosen year. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int day = wheels[2].getCurrentItem();
        wheels[2].setAdapter(new ArrayWheelAdapter<>(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
        wheels[2].setCurrentItem(day);
    }

    @Override
    protected void onSubmit(View v) {
        if (timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                    wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
            timeSelectListener.onTimeSelect(c.getTime(), v);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(java.util.Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String textCancel;
        private String textSubmit;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder setSubmitText(String textSubmit) {
            this.textSubmit = textSubmit;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

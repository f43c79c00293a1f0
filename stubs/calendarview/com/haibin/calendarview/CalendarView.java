// Small stand-in for the CalendarView library (not served here), written from the app's callers:
// a month grid that marks today, the selected day and the days given a scheme, selects a day on a
// tap and turns to the next or previous month on a horizontal swipe.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub never calls onCalendarOutOfRange, because it has no date range to leave; the library
 * calls it when a day outside its set range is tapped. Here onCalendarSelect is reached only by a
 * tap, and always with isClick true.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        showYear = getCurYear();
        showMonth = getCurMonth();
        selected = day(showYear, showMonth, getCurDay());
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Weekday (0 = Sunday) of the 1st and the number of days of the shown month. */
    private int[] monthShape() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return new int[]{c.get(java.util.Calendar.DAY_OF_WEEK) - 1, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)};
    }

    private float cellHeight() {
        return 52 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (cellHeight() * 6 + 30 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float top = 30 * density;
        paint.setTextSize(13 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), 20 * density, paint);
        }
        int[] shape = monthShape();
        for (int d = 1; d <= shape[1]; d++) {
            int cell = shape[0] + d - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = top + cellHeight() * (cell / 7) + cellHeight() / 2;
            Calendar c = day(showYear, showMonth, d);
            boolean isSelected = c.toString().equals(selected.toString());
            if (isSelected) {
                paint.setColor(0xFF4A90E2);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight()) / 2 - 2 * density, paint);
            }
            boolean isToday = showYear == getCurYear() && showMonth == getCurMonth() && d == getCurDay();
            paint.setTextSize(16 * density);
            paint.setColor(isSelected ? Color.WHITE : isToday ? 0xFFE24A4A : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy, paint);
            Calendar scheme = schemes.get(c.toString());
            if (scheme != null && scheme.getScheme() != null) {
                paint.setTextSize(10 * density);
                paint.setColor(isSelected ? (scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : Color.WHITE) : 0xFF4A90E2);
                canvas.drawText(scheme.getScheme(), cx, cy + 14 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > 50 * density && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    changeMonth(dx < 0 ? 1 : -1);
                } else {
                    selectAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectAt(float x, float y) {
        float top = 30 * density;
        if (y < top || getWidth() == 0) {
            return;
        }
        int cell = (int) ((y - top) / cellHeight()) * 7 + (int) (x / (getWidth() / 7f));
        int[] shape = monthShape();
        int d = cell - shape[0] + 1;
        if (d < 1 || d > shape[1]) {
            return;
        }
        selected = day(showYear, showMonth, d);
        Calendar scheme = schemes.get(selected.toString());
        if (scheme != null) {
            selected.setScheme(scheme.getScheme());
            selected.setSchemeColor(scheme.getSchemeColor());
        }
        invalidate();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, true);
        }
    }

    private void changeMonth(int delta) {
        int oldYear = showYear;
        int index = showYear * 12 + showMonth - 1 + delta;
        showYear = index / 12;
        showMonth = index % 12 + 1;
        invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(showYear, showMonth);
        }
        if (oldYear != showYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(showYear);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}

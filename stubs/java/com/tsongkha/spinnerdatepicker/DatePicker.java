/*
 * Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker, not served by any
 * registry). Day, month and year NumberPickers side by side, kept within a minimum and a maximum
 * date; the day list follows the month's length.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

    interface OnDateChangedListener {
        void onDateChanged(DatePicker view);
    }

    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;
    private final String[] monthNames = new DateFormatSymbols().getShortMonths();
    private final Calendar minDate;
    private final Calendar maxDate;
    private final Calendar current;
    private OnDateChangedListener onDateChangedListener;

    DatePicker(Context context, Calendar minDate, Calendar maxDate, Calendar date, boolean showDaySpinner) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.minDate = (Calendar) minDate.clone();
        this.maxDate = (Calendar) maxDate.clone();
        current = (Calendar) date.clone();
        clamp(current);

        daySpinner = addSpinner(context);
        monthSpinner = addSpinner(context);
        yearSpinner = addSpinner(context);
        yearSpinner.setWrapSelectorWheel(false);
        daySpinner.setVisibility(showDaySpinner ? VISIBLE : GONE);

        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            Calendar next = (Calendar) current.clone();
            if (picker == daySpinner) {
                next.set(Calendar.DAY_OF_MONTH, newVal);
            } else {
                int day = next.get(Calendar.DAY_OF_MONTH);
                next.set(Calendar.DAY_OF_MONTH, 1);
                next.set(picker == monthSpinner ? Calendar.MONTH : Calendar.YEAR, newVal);
                next.set(Calendar.DAY_OF_MONTH, Math.min(day, next.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            clamp(next);
            current.setTimeInMillis(next.getTimeInMillis());
            updateSpinners();
            if (onDateChangedListener != null) onDateChangedListener.onDateChanged(this);
        };
        daySpinner.setOnValueChangedListener(listener);
        monthSpinner.setOnValueChangedListener(listener);
        yearSpinner.setOnValueChangedListener(listener);
        updateSpinners();
    }

    private NumberPicker addSpinner(Context context) {
        NumberPicker spinner = new NumberPicker(context);
        spinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        lp.setMargins(margin, 0, margin, 0);
        addView(spinner, lp);
        return spinner;
    }

    private void clamp(Calendar date) {
        if (date.before(minDate)) date.setTimeInMillis(minDate.getTimeInMillis());
        if (date.after(maxDate)) date.setTimeInMillis(maxDate.getTimeInMillis());
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private void updateSpinners() {
        int year = current.get(Calendar.YEAR);
        yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
        yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
        yearSpinner.setValue(year);

        int firstMonth = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) : Calendar.JANUARY;
        int lastMonth = year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) : Calendar.DECEMBER;
        monthSpinner.setDisplayedValues(null);
        monthSpinner.setMinValue(firstMonth);
        monthSpinner.setMaxValue(lastMonth);
        monthSpinner.setDisplayedValues(Arrays.copyOfRange(monthNames, firstMonth, lastMonth + 1));
        monthSpinner.setValue(current.get(Calendar.MONTH));

        int firstDay = sameMonth(current, minDate) ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = sameMonth(current, maxDate) ? maxDate.get(Calendar.DAY_OF_MONTH)
                : current.getActualMaximum(Calendar.DAY_OF_MONTH);
        daySpinner.setMinValue(firstDay);
        daySpinner.setMaxValue(lastDay);
        daySpinner.setValue(current.get(Calendar.DAY_OF_MONTH));
    }

    void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    Calendar getDate() {
        return (Calendar) current.clone();
    }
}

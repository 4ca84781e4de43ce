/*
 * Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker, not served by any
 * registry). A dialog holding a spinner DatePicker; OK hands the picked date to the callback.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final DateFormat titleFormat = DateFormat.getDateInstance(DateFormat.LONG);

    DatePickerDialog(Context context, DatePicker datePicker, OnDateSetListener callback, boolean showTitle) {
        super(context);
        this.datePicker = datePicker;
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (DialogInterface dialog, int which) -> {
            if (callback != null) {
                datePicker.clearFocus();
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface dialog, int which) -> {
        });
        if (showTitle) {
            updateTitle();
            datePicker.setOnDateChangedListener(view -> updateTitle());
        }
    }

    private void updateTitle() {
        setTitle(titleFormat.format(datePicker.getDate().getTime()));
    }
}

/*
 * Unlike Android-PickerView, which draws its own wheel picker, this stub shows the platform
 * DatePickerDialog, so only year, month and day are picked, and the confirmed Date is midnight
 * local time of that day.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's date picker (not served): the platform date picker dialog, set up
 * from the builder; confirming hands the chosen date to the listener.
 */
public class TimePickerView {
    private final DatePickerDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        dialog = new DatePickerDialog(builder.context, null, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        if (builder.start != null) {
            dialog.getDatePicker().setMinDate(builder.start.getTimeInMillis());
        }
        if (builder.end != null) {
            dialog.getDatePicker().setMaxDate(builder.end.getTimeInMillis());
        }
        dialog.setTitle(builder.title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.context.getString(android.R.string.ok), (d, which) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
            builder.listener.onTimeSelect(chosen.getTime(), dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        });
        dialog.setOnShowListener(d -> {
            Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (builder.submitColor != 0 && submit != null) {
                submit.setTextColor(builder.submitColor);
            }
            if (builder.cancelColor != 0 && cancel != null) {
                cancel.setTextColor(builder.cancelColor);
            }
        });
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }
}

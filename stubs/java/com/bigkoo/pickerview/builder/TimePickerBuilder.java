package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's date picker builder (not served): the shown date,
 * the allowed range, the title and the button colours; build() builds the picker.
 */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public Calendar date;
    public Calendar start;
    public Calendar end;
    public String title;
    public int submitColor;
    public int cancelColor;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date shown first. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The range the date may take. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Whether the wheels wrap around (the platform picker does not wrap). */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        return this;
    }

    /** The button text size (the platform picker keeps its own). */
    public TimePickerBuilder setSubCalSize(int size) {
        return this;
    }

    /** The wheel text size (the platform picker keeps its own). */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    /** The confirm button colour. */
    public TimePickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    /** The cancel button colour. */
    public TimePickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    /** The title. */
    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}

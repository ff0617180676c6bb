/*
 * A builder that collects a title, confirm text and a year range; build returns an inner Picker
 * that reads those fields only when shown. Picker.show puts a date picker and a 24-hour time
 * picker in a dialog and limits the dates to the year range. Its confirm button combines both
 * pickers into one Date for the listener. Because Picker is an inner class, setter calls made
 * after build but before show still take effect.
 */
package com.selvevex.selvevex.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date-and-time picker builder: setTitle, setConfirmText, setStartYear, setEndYear; build() builds
 * it and show(Activity) shows it; the confirmed Date goes to the select listener.
 */
public class DateTimePickerBuilder {

    /** Receives the confirmed date and time. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;
    private String confirmText;
    /**
     * Zero, the default, leaves that end of the range open.
     */
    private int startYear;
    private int endYear;

    public DateTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DateTimePickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DateTimePickerBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DateTimePickerBuilder setStartYear(int startYear) {
        this.startYear = startYear;
        return this;
    }

    public DateTimePickerBuilder setEndYear(int endYear) {
        this.endYear = endYear;
        return this;
    }

    public Picker build() {
        return new Picker();
    }

    /** The built picker. */
    public class Picker implements DialogInterface.OnClickListener {
        /**
         * Created anew on each show, so onClick reads the pickers of the most recent dialog.
         */
        DatePicker datePicker;
        TimePicker timePicker;

        public void show(Activity activity) {
            datePicker = new DatePicker(activity);
            timePicker = new TimePicker(activity);
            timePicker.setIs24HourView(true);
            Calendar range = Calendar.getInstance();
            if (startYear > 0) {
                range.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
                datePicker.setMinDate(range.getTimeInMillis());
            }
            // An end year lower than the start year is ignored, which leaves only the minimum set
            // and never inverts the range.
            if (endYear >= startYear && endYear > 0) {
                range.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
                datePicker.setMaxDate(range.getTimeInMillis());
            }
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            layout.addView(timePicker);
            new AlertDialog.Builder(context).setTitle(title).setView(layout)
                    .setPositiveButton(confirmText == null || confirmText.isEmpty() ? "OK" : confirmText, this)
                    .show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Seconds are set to 0; the month from DatePicker is zero-based, as Calendar expects.
            Calendar picked = Calendar.getInstance();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            // Only the positive button is registered, so this runs only on confirm.
            listener.onTimeSelect(picked.getTime());
        }
    }
}

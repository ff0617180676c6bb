/*
 * Receives the date-time picker's choice and formats it as year-month-day plus 24-hour time to the
 * minute, so 2:05 pm ends in 14:05. The text goes into the entry field when type is 1 and into the
 * exit field for any other type.
 */
package com.selvevex.selvevex.ui.book;

import com.selvevex.selvevex.common.view.DateTimePickerBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the picked time into the entry (type 1) or exit (type 2) field.
 */
class TimePickedListener implements DateTimePickerBuilder.OnTimeSelectListener {
    final BookShareParkActivity activity;
    final int type;

    TimePickedListener(BookShareParkActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onTimeSelect(Date date) {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        (type == 1 ? activity.tvEnterTime : activity.tvOutTime).setText(text);
    }
}

/*
 * Timer job that formats the time left until endTime, notifies the banner listener when that text
 * reads "00:00", and then posts the text to the UI thread for the row's countdown view.
 */
package com.selvevex.selvevex.ui.adapter;

import com.selvevex.selvevex.common.util.TimeFormatter;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final long endTime;

    final HomeBannerAdapter.ViewHolder holder;

    final HomeBannerAdapter adapter;

    CountdownTask(HomeBannerAdapter adapter, long endTime, HomeBannerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.endTime = endTime;
        this.holder = holder;
    }

    @Override
    public void run() {

        final String time = TimeFormatter.formatCountdown(endTime - System.currentTimeMillis());
        // This is an exact text match, so the finished callback fires on each run whose formatted
        // text equals "00:00".
        if (time.equals("00:00")) {

            adapter.listener.onCountdownFinished();
        }

        // This runs on the timer thread, so the view change is handed to the activity's UI thread.
        adapter.activity.runOnUiThread(new CountdownUpdate(this, time));
    }
}

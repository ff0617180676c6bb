/*
 * Timer job that formats the time passed since startTime and posts the text through ElapsedUpdate
 * to the activity's UI thread, because views may only be changed there.
 */
package com.selvevex.selvevex.ui.adapter;

import com.selvevex.selvevex.common.util.TimeFormatter;

import java.util.TimerTask;

class ElapsedTask extends TimerTask {

    final long startTime;

    final HomeBannerAdapter.ViewHolder holder;

    final HomeBannerAdapter adapter;

    ElapsedTask(HomeBannerAdapter adapter, long startTime, HomeBannerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.startTime = startTime;
        this.holder = holder;
    }

    @Override
    public void run() {

        final String time = TimeFormatter.formatElapsed(System.currentTimeMillis() - startTime);
        adapter.activity.runOnUiThread(new ElapsedUpdate(this, time));
    }
}

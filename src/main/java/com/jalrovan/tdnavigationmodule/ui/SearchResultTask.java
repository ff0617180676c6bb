/*
 * Runs as a timer task and then shows the searched POI through TDMapViewActivity.showPoi.
 */
package com.jalrovan.tdnavigationmodule.ui;

import com.jalrovan.tdnavigationmodule.event.SearchResultEvent;

import java.util.TimerTask;

/**
 * Shows the POI found on the search screen.
 */
class SearchResultTask extends TimerTask {
    final TDMapViewActivity activity;
    final SearchResultEvent event;

    SearchResultTask(TDMapViewActivity activity, SearchResultEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Timer tasks run on the timer's own thread, so the view work is posted to the main
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showPoi(event.getPoi());
            }
        });
    }
}

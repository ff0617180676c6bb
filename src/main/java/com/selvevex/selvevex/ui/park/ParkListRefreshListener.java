/*
 * Refresh button click that reruns the activity's static search with the clicked view.
 */
package com.selvevex.selvevex.ui.park;

import android.view.View;

class ParkListRefreshListener implements View.OnClickListener {

    final ParkListActivity activity;

    ParkListRefreshListener(ParkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ParkListActivity.search(activity, v);
    }
}

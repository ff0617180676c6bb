/*
 * Handles the collect button on a park row. It reads the row position from the view tag, looks up
 * that park and asks parkService to store its collection count plus one, with the reply going to
 * activity.handler.
 */
package com.selvevex.selvevex.ui.park;

import android.view.View;

import com.selvevex.selvevex.datatransfer.domain.Park;

class ParkCollectClickListener implements View.OnClickListener {

    final ParkListActivity activity;

    ParkCollectClickListener(ParkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Park park = activity.parkAdapter.getPark(position);
        activity.showLoading();
        activity.parkService.addCollection(park.getId(), park.getParkCollection() + 1, activity.handler);
    }
}

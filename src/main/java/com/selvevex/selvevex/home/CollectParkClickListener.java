/*
 * Reads the row position from the clicked view's tag, which must be an Integer, looks the park up
 * in the adapter and sends its collection count plus one.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import com.selvevex.selvevex.datatransfer.domain.Park;

/**
 * Collect icon of a park row (tag = row position): adds one to the park's collection count.
 */
class CollectParkClickListener implements View.OnClickListener {
    final HomePageController owner;

    CollectParkClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Park park = owner.parkAdapter.getPark((Integer) v.getTag());
        owner.activity.showLoading();
        // e.g. a park with a count of 4 is sent as 5.
        owner.homeRequest.addCollection(park.getId(), park.getParkCollection() + 1, owner.dataHandler);
    }
}

/*
 * Parking-tab counterpart of NavigateParkClickListener, routed to the ParkPager instead of the
 * home controller.
 */
package com.selvevex.selvevex.home;

import android.view.View;

/**
 * Passes the clicked view on to owner.navigateToPark.
 */
class ParkListNavigateListener implements View.OnClickListener {
    final ParkPager owner;

    ParkListNavigateListener(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateToPark(v);
    }
}

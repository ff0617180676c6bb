package com.selvevex.selvevex.home;

import android.view.View;

/**
 * Navigate icon of a park row (tag = Park).
 */
class ParkAdapterCallback implements View.OnClickListener {
    final HomePageController owner;

    ParkAdapterCallback(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateToPark(v);
    }
}

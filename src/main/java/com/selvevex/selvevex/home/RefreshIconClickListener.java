/*
 * The click only starts the animation and a new location request; nothing in this class stops
 * either of them.
 */
package com.selvevex.selvevex.home;

import android.view.View;

/**
 * Spins the refresh icon and locates again; the next fix recentres the map and rewrites the
 * address, which stops the spin.
 */
class RefreshIconClickListener implements View.OnClickListener {
    final HomePageController owner;

    RefreshIconClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshIcon.startAnimation(owner.refreshAnimation);
        owner.activity.startLocating();
    }
}

/*
 * Fires two independent requests; whichever reply DataHandler gets first stops the spinner,
 * because every reply clears it.
 */
package com.selvevex.selvevex.home;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: reloads the parks and the banners; DataHandler ends the spinner.
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomePageController owner;

    PullRefreshListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshData();
        owner.loadBanners();
    }
}

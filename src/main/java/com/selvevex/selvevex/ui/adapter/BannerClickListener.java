package com.selvevex.selvevex.ui.adapter;

import android.view.View;

/**
 * Forwards the clicked view unchanged to the banner listener's onParkLock.
 */
class BannerClickListener implements View.OnClickListener {

    final HomeBannerAdapter adapter;

    BannerClickListener(HomeBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onParkLock(v);
    }
}

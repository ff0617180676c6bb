/*
 * Click listener that calls the banner listener's onBannerClick with the clicked view, using
 * DelayedClickListener and the delay given at construction.
 */
package com.selvevex.selvevex.ui.adapter;

import android.view.View;

import com.selvevex.selvevex.common.listener.DelayedClickListener;

class BannerDelayedClickListener extends DelayedClickListener {

    final HomeBannerAdapter adapter;

    BannerDelayedClickListener(HomeBannerAdapter adapter, long delayedTime) {
        super(delayedTime);
        this.adapter = adapter;
    }

    @Override
    public void onDelayedClick(View v) {
        adapter.listener.onBannerClick(v);
    }
}

/*
 * Click listener bound to one banner row that passes that row's pay button and lock image, not the
 * clicked view, to the banner listener's onPayClick.
 */
package com.selvevex.selvevex.ui.adapter;

import android.view.View;

class BannerPayClickListener implements View.OnClickListener {

    final HomeBannerAdapter.ViewHolder holder;

    final HomeBannerAdapter owner;

    BannerPayClickListener(HomeBannerAdapter adapter, HomeBannerAdapter.ViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onPayClick(holder.tvPayBtn, holder.ivLock);
    }
}

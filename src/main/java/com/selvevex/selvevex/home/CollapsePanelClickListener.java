/*
 * On each click, collapses the owning pager's sliding-up panel, whatever state it was in, and
 * ignores the clicked view.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class CollapsePanelClickListener implements View.OnClickListener {
    final ParkPager owner;

    CollapsePanelClickListener(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}

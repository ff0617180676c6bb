/*
 * Toggles between the search results and the sliding park panel. A visible result list is hidden;
 * otherwise the panel list is refilled from the owner's parks and opened to its anchor.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelToggleClickListener implements View.OnClickListener {
    final ParkPager owner;

    PanelToggleClickListener(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.searchResultList.getVisibility() == View.VISIBLE) {
            owner.searchResultList.setVisibility(View.GONE);
        } else {
            owner.parkListAdapter.clear();
            owner.parkListAdapter.addParks(owner.parks);
            owner.slidingLayout.setAnchorPoint(0.6f);
            // The panel moves to the 0.6 anchor only when there are parks and it is collapsed; an
            // expanded or already anchored panel is left as is.
            if (owner.parks.size() > 0 && owner.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                owner.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
        }
    }
}

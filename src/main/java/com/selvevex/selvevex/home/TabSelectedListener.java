/*
 * Stores the tab's tag as tabMode, maps it to sortType, then reloads; the tag must be a numeric
 * string, because a missing tag becomes "null" and parseInt throws.
 */
package com.selvevex.selvevex.home;

import android.support.design.widget.TabLayout;

/**
 * Sort tabs: tag "1" 推荐 (most free spaces), "2" 较省 (price), "3" 较近 (distance). A new sort reloads from page 1.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final HomePageController owner;

    TabSelectedListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String tag = String.valueOf(tab.getTag());
        owner.tabMode = Integer.parseInt(tag);
        // Any tag other than "1" or "2" falls through to distance, e.g. "3" or "7".
        owner.sortType = "1".equals(tag) ? "emptySpace" : "2".equals(tag) ? "price" : "distance";
        owner.refreshData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

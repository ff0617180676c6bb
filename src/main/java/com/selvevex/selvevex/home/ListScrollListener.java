/*
 * Enables pull-to-refresh only while the list sits at its top, so dragging down in mid-list
 * scrolls rather than refreshes; a missing refreshLayout is skipped.
 */
package com.selvevex.selvevex.home;

import com.selvevex.selvevex.common.view.LoadMoreListView;

/**
 * Pull to refresh only from the top of the list.
 */
class ListScrollListener implements LoadMoreListView.ScrollViewCallbacks {
    final HomePageController owner;

    ListScrollListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(int firstVisibleItem, boolean atTop) {
        if (owner.refreshLayout != null) {
            owner.refreshLayout.setEnabled(atTop);
        }
    }
}

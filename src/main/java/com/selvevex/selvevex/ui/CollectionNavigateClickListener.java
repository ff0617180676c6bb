/*
 * Row listener of the favourites list that hands the clicked view to a static helper; because the
 * helper is static, it receives the activity explicitly.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

/**
 * Forwards the click and its view to CollectionActivity.startNavigation.
 */
class CollectionNavigateClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionNavigateClickListener(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override
    public void onClick(final View view) {
        CollectionActivity.startNavigation(activity, view);
    }
}

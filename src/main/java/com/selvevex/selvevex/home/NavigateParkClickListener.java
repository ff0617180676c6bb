/*
 * Delegates a park row's navigate click to the controller, passing the view itself so
 * navigateToPark can read its Park tag.
 */
package com.selvevex.selvevex.home;

import android.view.View;

/**
 * Navigate icon of a park row (tag = Park).
 */
class NavigateParkClickListener implements View.OnClickListener {
    final HomePageController owner;

    NavigateParkClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateToPark(v);
    }
}

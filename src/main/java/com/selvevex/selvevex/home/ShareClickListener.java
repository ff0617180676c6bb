/*
 * Opens the same park list as the find-car shortcut but adds PARAM_KEY "book", the extra that puts
 * the list into booking mode.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.park.ParkListActivity;

/**
 * Home shortcut: book a space (the park list in booking mode).
 */
class ShareClickListener implements View.OnClickListener {
    final HomePageController owner;

    ShareClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ParkListActivity.class);
        intent.putExtra("PARAM_KEY", "book");
        owner.activity.startActivity(intent);
    }
}

/*
 * Opens the park list screen from the home page, using the controller's activity both as the
 * intent's context and to start it; no extras are passed, unlike the booking shortcut.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.park.ParkListActivity;

/**
 * Home shortcut: the park list.
 */
class BackForCarClickListener implements View.OnClickListener {
    final HomePageController owner;

    BackForCarClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ParkListActivity.class);
        owner.activity.startActivity(intent);
    }
}

/*
 * Opens the user's car-space list from the home page shortcut, with no extras, using the
 * controller's activity to build and start the intent.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.carSpace.MyCarSpaceActivity;

/**
 * Home shortcut: my car spaces.
 */
class PublishClickListener implements View.OnClickListener {
    final HomePageController owner;

    PublishClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, MyCarSpaceActivity.class);
        owner.activity.startActivity(intent);
    }
}

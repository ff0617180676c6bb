/*
 * Opens the screen with the remaining functions from the home page shortcut, with no extras, using
 * the controller's activity both as context and to start it.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.FunctionsActivity;

/**
 * Home shortcut: the other functions.
 */
class OthersClickListener implements View.OnClickListener {
    final HomePageController owner;

    OthersClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, FunctionsActivity.class);
        owner.activity.startActivity(intent);
    }
}

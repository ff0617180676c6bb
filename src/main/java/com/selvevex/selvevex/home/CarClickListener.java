/*
 * Switches to the parking tab by simulating a click on its radio button, so the tab's own click
 * handling does the switching.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import com.selvevex.selvevex.R;

/**
 * The address block (nearby park count): opens the parking tab.
 */
class CarClickListener implements View.OnClickListener {
    final HomePageController owner;

    CarClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.findViewById(R.id.rb_park).performClick();
    }
}

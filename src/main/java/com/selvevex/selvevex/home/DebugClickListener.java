/*
 * Writes one fixed info line to the app log on each click, whatever view was clicked.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import com.selvevex.selvevex.AppLog;

class DebugClickListener implements View.OnClickListener {
    final ParkPager owner;

    DebugClickListener(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppLog.info("w s .......................................................");
    }
}

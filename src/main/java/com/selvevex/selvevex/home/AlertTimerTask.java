/*
 * Advances the home banner carousel on each timer tick, using the controller's shared alertIndex.
 */
package com.selvevex.selvevex.home;

import java.util.TimerTask;

/**
 * Steps the banner carousel to the next card. Runs on the timer thread; the scroll is posted to
 * the UI thread.
 */
class AlertTimerTask extends TimerTask {
    final HomePageController owner;

    AlertTimerTask(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final int size = owner.banners.size();
        // Guards the modulo below against a banner count of zero.
        if (size == 0) {
            return;
        }
        // Wraps around, e.g. index 2 with 3 banners becomes 0.
        owner.alertIndex = (owner.alertIndex + 1) % size;
        final int index = owner.alertIndex;
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.bannerRecycler.smoothScrollToPosition(index);
            }
        });
    }
}

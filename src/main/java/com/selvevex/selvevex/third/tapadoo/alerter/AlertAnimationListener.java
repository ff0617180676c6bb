/*
 * Listener for an alert animation after which the alert is removed: it makes the alert's
 * background unclickable when the animation starts and removes the alert when it ends.
 */
package com.selvevex.selvevex.third.tapadoo.alerter;

import android.view.animation.Animation;

class AlertAnimationListener implements Animation.AnimationListener {

    final Alert alert;

    AlertAnimationListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clearing both the listener and the clickable flag stops taps from acting on the alert
        // while it animates.
        alert.alertBackgroundView.setOnClickListener(null);
        alert.alertBackgroundView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        alert.remove();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

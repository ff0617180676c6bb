/*
 * Runnable whose only action is to call hide on the alert it was built with.
 */
package com.selvevex.selvevex.third.tapadoo.alerter;

class HideAlertRunnable implements Runnable {

    final Alert alert;

    HideAlertRunnable(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void run() {
        alert.hide();
    }
}

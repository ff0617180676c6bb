/*
 * Fluent builder: create makes the Alert at once, each setter applies straight to it and returns
 * this for chaining, and show attaches it to the same activity and returns it for a later hide.
 */
package com.selvevex.selvevex.third.tapadoo.alerter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Builds an Alert for an activity: setText sets the text, setBackgroundColorRes the background colour
 * resource.
 */
public class Alerter {

    private final Activity activity;
    private final Alert alert;

    private Alerter(Activity activity) {
        this.activity = activity;
        this.alert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setText(String text) {
        alert.setText(text);
        return this;
    }

    /**
     * Takes a colour resource id, not a colour value; ContextCompat resolves it against the
     * activity.
     */
    public Alerter setBackgroundColorRes(int colorRes) {
        alert.setAlertBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter setIcon(int iconId) {
        alert.setIcon(iconId);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        alert.setDuration(milliseconds);
        return this;
    }

    /**
     * Without setDuration the duration stays 0, so the alert stays until it is hidden.
     */
    public Alert show() {
        alert.show(activity);
        return alert;
    }
}

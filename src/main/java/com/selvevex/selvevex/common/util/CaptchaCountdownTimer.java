/*
 * Drives a captcha button from a CountDownTimer: each tick disables the button and shows the whole
 * seconds left, and onFinish restores the label read at construction.
 */
package com.selvevex.selvevex.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Locks the captcha button while the code is valid: it shows the seconds left and comes back with
 * its own text and clickable once the time is up.
 */
public class CaptchaCountdownTimer extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public CaptchaCountdownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is read once here, so the timer must be built while the button still shows its
        // normal text.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Rounds up, so 4001 ms shows 5s and 1 ms shows 1s, never 0s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setClickable(true);
    }
}

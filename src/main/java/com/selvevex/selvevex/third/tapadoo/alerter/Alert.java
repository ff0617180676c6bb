/*
 * Notification banner attached to the activity's decor view: show adds it and slides it down, hide
 * slides it up and hands the end of that animation to AlertAnimationListener, and remove detaches
 * it.
 */
package com.selvevex.selvevex.third.tapadoo.alerter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevex.selvevex.R;

/**
 * A banner shown over the top of an activity. It slides in on show and out on hide (or a tap), and
 * hides itself after its duration unless the duration is 0, which keeps it until hidden.
 */
public class Alert extends FrameLayout {

    private static final long ANIMATION_MS = 300;

    View alertBackgroundView;
    private final TextView textView;
    private final ImageView iconView;
    private long duration;

    public Alert(Activity activity) {
        super(activity);
        // Inflates into this FrameLayout (attach is true), so the lookups below search its own
        // children.
        LayoutInflater.from(activity).inflate(R.layout.alerter_alert_view, this, true);
        alertBackgroundView = findViewById(R.id.ll_alert_background);
        textView = findViewById(R.id.tv_alert_text);
        iconView = findViewById(R.id.iv_alert_icon);
        alertBackgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    void setText(String text) {
        textView.setText(text);
    }

    void setAlertBackgroundColor(int color) {
        alertBackgroundView.setBackgroundColor(color);
    }

    void setIcon(int iconId) {
        iconView.setImageResource(iconId);
    }

    /**
     * 0 or any negative value means no automatic hide, because show only schedules a hide for
     * positive values.
     */
    void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Adding to the decor view places the banner above all content, full width and as tall as its
     * content.
     */
    void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts one own height above its final place (-1 relative to self) and slides to 0.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIMATION_MS);
        alertBackgroundView.startAnimation(in);
        if (duration > 0) {
            // Posted on this view, so the timed hide runs on the UI thread, e.g. a duration of
            // 3000 hides it 3 s after showing.
            postDelayed(new HideAlertRunnable(this), duration);
        }
    }

    public void hide() {
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIMATION_MS);
        // fillAfter keeps the banner off-screen once the slide ends, so it does not snap back
        // before the listener acts.
        out.setFillAfter(true);
        out.setAnimationListener(new AlertAnimationListener(this));
        alertBackgroundView.startAnimation(out);
    }

    void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

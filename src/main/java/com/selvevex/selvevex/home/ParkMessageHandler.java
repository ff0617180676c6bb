/*
 * Routes asynchronous results back into a ParkPager. Code 213 carries a nearby-parking reply,
 * which is either a JSON list to show or a message for the activity to display. Code 226 carries
 * the address at the map centre, which shakes the centre mark and retitles the sliding panel. It
 * reaches the pager's package-private fields directly.
 */
package com.selvevex.selvevex.home;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selvevex.selvevex.R;

class ParkMessageHandler extends Handler {
    final ParkPager pager;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds it, and
     * ParkPager builds it as a field initializer, so handleMessage runs on that thread.
     */
    ParkMessageHandler(ParkPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // nearby parking query result
            case 213:
                // Both branches call toString on msg.obj, so a message with a null obj would throw
                // here.
                if (msg.arg1 == 1) {
                    pager.showParkList(msg.obj.toString());
                } else {
                    pager.activity.showLocationMessage(msg.obj.toString());
                }
                break;
            // address of the map center received
            case 226:
                Animation slightShake = AnimationUtils.loadAnimation(pager.activity, R.anim.slight_shake);
                pager.centerMarkImage.startAnimation(slightShake);
                // The panel title wraps the received address in quotes and appends a fixed suffix.
                pager.slidingTitle.setText("\"" + msg.obj.toString() + "\"附近的停车场");
                break;
        }
        super.handleMessage(msg);
    }
}

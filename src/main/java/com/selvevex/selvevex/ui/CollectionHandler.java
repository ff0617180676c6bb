/*
 * Routes the two reply codes of the favourites screen to the activity; any other code is ignored.
 */
package com.selvevex.selvevex.ui;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.R;

/**
 * Replies for the favourite parks: the list (210) and the collect count (214), after which the
 * list is loaded again so the new count shows.
 */
class CollectionHandler extends Handler {
    final CollectionActivity activity;

    CollectionHandler(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The list reply is passed on whole, result code and response text, with a null obj
            // passed as "null".
            case 210:
                activity.onDataLoaded(msg.arg1, String.valueOf(msg.obj));
                break;
            case 214:
                activity.hideLoading();
                if (msg.arg1 == 1) {
                    activity.showToast(activity.getString(R.string.done_success));
                    activity.adapter.clear();
                    activity.loadData();
                } else {
                    // On failure obj is used as the message text, so a null obj shows "null".
                    activity.showToast(String.valueOf(msg.obj));
                }
                break;
        }
    }
}

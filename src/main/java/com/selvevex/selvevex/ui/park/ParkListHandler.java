/*
 * Delivers park-service replies to ParkListActivity after closing the loading indicator. Code 213
 * passes the status and text to handleParkList; 214 shows a success toast, clears the list and
 * reloads from page 1; other codes are ignored.
 */
package com.selvevex.selvevex.ui.park;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.R;

class ParkListHandler extends Handler {

    final ParkListActivity activity;

    ParkListHandler(ParkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        switch (msg.what) {
            case 213:
                activity.handleParkList(msg.arg1, msg.obj.toString());
                break;
            case 214:
                activity.showToast(activity.getString(R.string.done_success));
                activity.parkAdapter.clear();
                activity.pageIndex = 1;
                activity.loadParkList();
                break;
        }
    }
}

/*
 * Handles parking-record replies after closing the loading indicator. Code 215 with arg1 == 1
 * passes the text of msg.obj to showRecords, a failed 215 shows that text as a toast, and all
 * other codes are ignored.
 */
package com.selvevex.selvevex.ui.park;

import android.os.Handler;
import android.os.Message;

class ParkingRecordHandler extends Handler {

    final ParkingRecordActivity activity;

    ParkingRecordHandler(ParkingRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        switch (msg.what) {
            case 215:
                if (msg.arg1 == 1) {
                    ParkingRecordActivity.showRecords(activity, msg.obj.toString());
                } else {
                    activity.showToast(msg.obj.toString());
                }
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}

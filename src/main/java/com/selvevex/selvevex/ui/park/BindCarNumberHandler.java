/*
 * Turns replies from the car-number service into UI updates on BindCarNumberActivity. msg.what
 * picks the case: 900 lists cars, 225 follows an unbind, and any other code follows a bind. arg1
 * == 1 means success; otherwise the text of msg.obj is shown as a toast.
 */
package com.selvevex.selvevex.ui.park;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;

class BindCarNumberHandler extends Handler {

    final BindCarNumberActivity activity ;

    BindCarNumberHandler(BindCarNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the branch so the loading indicator closes on success and failure alike.
        activity.dismissLoading();
        if (msg.what == 900) {
            if (msg.arg1 == 1) {
                BindCarNumberActivity.showCars(activity, msg.obj.toString());
            } else {
                activity.showToast(msg.obj.toString());
            }
        } else if (msg.what == 225) {
            if (msg.arg1 == 1) {
                activity.showToast(activity.getString(R.string.unbind_carnum_success));
                activity.refreshData();
            } else {
                activity.showToast(msg.obj.toString());
            }
        } else {
            if (msg.arg1 == 1) {
                // Copies the number the submit listener stored into the static
                // MainActivity.plateNum before the list reloads.
                MainActivity.plateNum = activity.carNumber;
                activity.showToast(activity.getString(R.string.bind_carnum_success));
                activity.refreshData();
            } else {
                activity.showToast(msg.obj.toString());
            }
        }

        super.handleMessage(msg);
    }
}

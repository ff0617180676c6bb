/*
 * On any broadcast it receives, this asks carService for the booked space's info again, passing
 * the activity's unlockHandler, the same handler UnlockHandler uses for its own refetch.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "REFRSH_UNLOCK_ACTION": a lock changed, so the lock state is fetched again.
 */
class UnlockReceiver extends BroadcastReceiver {
    final TDMapViewActivity activity;

    UnlockReceiver(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.carService.getReserveSpaceInfo(activity.unlockHandler);
    }
}

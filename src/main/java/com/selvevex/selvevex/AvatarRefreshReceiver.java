/*
 * Listens for a broadcast and, only when its action equals the refresh-avatar string, fetches user
 * info through UserApi, with results delivered to the main activity's handler.
 */
package com.selvevex.selvevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvevex.selvevex.datatransfer.client.UserApi;

class AvatarRefreshReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AvatarRefreshReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("REFRSH_AVATAR_ACTION")) {
            UserApi.getUserInfo(activity.handler);
        }
    }
}

/*
 * Opens ParkListActivity from the Functions screen with no extras and no balance check. The
 * booking path instead adds "book" under PARAM_KEY after the balance query.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.park.ParkListActivity;

class ParkListClickListener implements View.OnClickListener {
    final FunctionsActivity activity;

    ParkListClickListener(FunctionsActivity functionsActivity) {
        this.activity = functionsActivity;
    }

    @Override
    public void onClick(View view) {
        //车位列表
        Intent parkList = new Intent(activity, ParkListActivity.class);
        activity.startActivity(parkList);

    }
}

/*
 * Click handler that opens the car-number binding screen from the main activity, then dismisses
 * the activity's current alert dialog.
 */
package com.selvevex.selvevex;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.park.BindCarNumberActivity;

class BindCarClickListener implements View.OnClickListener {
    final MainActivity activity;

    BindCarClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BindCarNumberActivity.class);
        activity.startActivity(intent);
        // Dismissed after the launch, so the dialog closes once the new screen has been started.
        activity.alertDialog.dismiss();
    }
}

/*
 * Opens BindCarNumberActivity from the personal data screen when the car number row is tapped.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.park.BindCarNumberActivity;

class CarNumberClickListener implements View.OnClickListener {

    final PersonalDataActivity activity;
    CarNumberClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BindCarNumberActivity.class);
        // Only a known car passes its plate as the PLATE_NUM extra; with carInfo null the screen
        // opens with no extra.
        if (activity.carInfo != null) {
            intent.putExtra("PLATE_NUM", activity.carInfo.getPlateNum());
        }
        activity.startActivity(intent);
    }
}

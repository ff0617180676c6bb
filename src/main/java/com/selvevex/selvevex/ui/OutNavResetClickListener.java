/*
 * Asks for the next location fix to refill the start coordinates. OutNavLocationListener reads
 * these two fields on its next non-null fix.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

class OutNavResetClickListener implements View.OnClickListener {
    final OutNavigationActivity activity;

    OutNavResetClickListener(OutNavigationActivity outNavigationActivity) {
        this.activity = outNavigationActivity;
    }

    @Override
    public void onClick(View view) {
        //重设 地址
        activity.locateTarget = 0;
        activity.needLocate = true;
    }
}

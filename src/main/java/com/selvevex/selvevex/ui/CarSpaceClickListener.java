/*
 * Opens MyCarSpaceActivity from the Functions screen when the bound view is tapped. The activity
 * reference is kept only to build and start that intent.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.carSpace.MyCarSpaceActivity;

class CarSpaceClickListener implements View.OnClickListener {
    final FunctionsActivity activity;

    CarSpaceClickListener(FunctionsActivity functionsActivity) {
        this.activity = functionsActivity;
    }

    @Override
    public void onClick(View view) {
        //车位  分租车位等
        Intent intent = new Intent(activity,
                MyCarSpaceActivity.class);
        activity.startActivity(intent);
    }
}

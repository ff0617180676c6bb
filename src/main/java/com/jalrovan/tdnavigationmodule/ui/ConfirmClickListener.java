/*
 * Sends the bind request for the current map, the plate shown in the TextView and the selected
 * space's code. The reply goes to the activity's bindCarHandler, which hides the loading
 * indicator.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.view.View;
import android.widget.TextView;

import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;

/**
 * Marks the chosen space as where the car with the shown plate is parked.
 */
class ConfirmClickListener implements View.OnClickListener {
    final TDMapViewActivity activity;
    final TextView carNum;

    ConfirmClickListener(TDMapViewActivity activity, TextView carNum) {
        this.activity = activity;
        this.carNum = carNum;
    }

    @Override
    public void onClick(View view) {
        ParkSpace space = activity.carAdapter.getSelectedSpace();
        // With no space selected, it only shows a hint; the dialog stays open and nothing is sent.
        if (space == null) {
            activity.showToast(activity.getString(R.string.bind_car_choose_space));
            return;
        }
        activity.showLoading();
        activity.carService.bindParkSpace(NavigationConfig.mapId, carNum.getText().toString(), space.getCode(),
                activity.bindCarHandler);
        // The dialog is dismissed right after the request is sent, before any reply arrives.
        activity.bindCarDialog.dismiss();
    }
}

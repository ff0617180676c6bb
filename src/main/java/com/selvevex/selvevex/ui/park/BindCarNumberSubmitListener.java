/*
 * Handles the bind button. It refuses when three or more cars are already listed; otherwise it
 * reads and checks the entered plate and passes it to carService, whose reply arrives through
 * activity.handler.
 */
package com.selvevex.selvevex.ui.park;

import android.view.View;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;

import org.apache.commons.lang3.StringUtils;

class BindCarNumberSubmitListener implements View.OnClickListener {

    final BindCarNumberActivity activity;

    BindCarNumberSubmitListener(BindCarNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.info(activity.carNumber+"");
        // The adapter count is the limit check; for example, with 3 cars listed, no request is
        // sent.
        if (activity.carNumberAdapter.getCount() >= 3) {
            activity.showToast(activity.getString(R.string.bind_car_limit_tips));
        } else {
            // Stored on the activity because the handler copies it to MainActivity.plateNum after
            // a successful bind.
            activity.carNumber = activity.inputView.getNumber();
            if (StringUtils.isNotEmpty(activity.carNumber) && activity.isCarNumberValid()) {
                activity.hideKeyboard();
                activity.showLoading();
                activity.carService.bindCar(activity.handler, activity.carNumber);
            } else {
                activity.showToast(activity.getString(R.string.input_right_car_num_tips));
            }
        }
    }
}

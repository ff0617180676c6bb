/*
 * Forwards a tap on a car row's unbind control to the adapter's listener with that row's car,
 * reading the listener at tap time and doing nothing while it is null.
 */
package com.selvevex.selvevex.ui.adapter;

import android.view.View;

import com.selvevex.selvevex.datatransfer.domain.CarInfo;

class CarUnbindClickListener implements View.OnClickListener {

    final CarListAdapter adapter;
    final CarInfo car;

    CarUnbindClickListener(CarListAdapter adapter, CarInfo car) {
        this.adapter = adapter;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSelect(car);
        }
    }
}

/*
 * One is created for each floor item by setFloorData; a tap calls chooseFloor with byUser true, so
 * the listener receives the event marked as the user's.
 */
package com.jalrovan.tdnavigationmodule.widget;

import android.view.View;

/** A tap on one floor of the chooser: the user's floor change. */
class FloorClickListener implements View.OnClickListener {
    final FloorChooseView view;
    final int floorNumber;

    FloorClickListener(FloorChooseView view, int floorNumber) {
        this.view = view;
        this.floorNumber = floorNumber;
    }

    @Override
    public void onClick(View v) {
        view.chooseFloor(floorNumber, true);
    }
}

/*
 * Writes the plate picked in CarPlateDialogFragment into BookShareParkActivity's carNum field; it
 * does for the shared-space screen what BookParkCarPickListener does for the booking screen.
 */
package com.selvevex.selvevex.ui.book;

import com.selvevex.selvevex.ui.carSpace.fragment.CarPlateDialogFragment;

/**
 * Shows the plate picked in the plate dialog.
 */
class CarNumPickedListener implements CarPlateDialogFragment.PickListener {
    final BookShareParkActivity activity;

    CarNumPickedListener(BookShareParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(String plateNumber) {
        activity.carNum.setText(plateNumber);
    }
}

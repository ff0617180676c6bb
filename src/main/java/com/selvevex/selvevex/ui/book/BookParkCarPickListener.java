/*
 * Copies the plate chosen in CarPlateDialogFragment into the booking screen, writing straight to
 * the activity's carNum field.
 */
package com.selvevex.selvevex.ui.book;

import com.selvevex.selvevex.ui.carSpace.fragment.CarPlateDialogFragment;

/**
 * Shows the plate picked in the plate dialog.
 */
class BookParkCarPickListener implements CarPlateDialogFragment.PickListener {
    final BookParkActivity activity;

    BookParkCarPickListener(BookParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(String plateNumber) {
        activity.carNum.setText(plateNumber);
    }
}

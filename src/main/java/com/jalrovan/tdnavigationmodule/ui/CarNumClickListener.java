/*
 * On a click it opens a list dialog of the activity's plate numbers and writes the chosen plate
 * into the given TextView.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the user choose one of the plates into the bind-car dialog.
 */
class CarNumClickListener implements View.OnClickListener {
    final TDMapViewActivity activity;
    final TextView carNum;

    CarNumClickListener(TDMapViewActivity activity, TextView carNum) {
        this.activity = activity;
        this.carNum = carNum;
    }

    @Override
    public void onClick(View view) {
        // The plates are copied into an array when the dialog opens, so the index passed to the
        // item callback refers to this snapshot.
        final String[] plates = activity.plateNumbers.toArray(new String[0]);
        new AlertDialog.Builder(activity).setItems(plates, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                carNum.setText(plates[which]);
            }
        }).show();
    }
}

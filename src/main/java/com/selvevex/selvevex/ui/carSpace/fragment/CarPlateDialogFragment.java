/*
 * Shows a single-choice list of plate numbers in an AlertDialog and reports the tapped one.
 * Callers set the plates and the pick listener before the dialog is built. The title and the
 * preselected index come from the arguments, and a tap reports the plate and closes the dialog.
 */
package com.selvevex.selvevex.ui.carSpace.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's plates with argument "current" preselected and "dialog_title" as title, and
 * reports the tapped plate to the pick listener.
 */
public class CarPlateDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface PickListener {
        void onPick(String plateNumber);
    }

    /**
     * Starts empty, so a dialog built before setPlateNumbers shows no rows.
     */
    private List<String> plateNumbers = new ArrayList<>();
    private PickListener pickListener;

    public void setPlateNumbers(List<String> plateNumbers) {
        this.plateNumbers = plateNumbers;
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments give an empty Bundle, which means no title and index 0 preselected.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("dialog_title"))
                .setSingleChoiceItems(plateNumbers.toArray(new String[0]), args.getInt("current"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index into plateNumbers. With no listener set, the dialog
        // still closes.
        if (pickListener != null) pickListener.onPick(plateNumbers.get(which));
        dialog.dismiss();
    }
}

/*
 * Keeps the adapter's chosen row pointing at the last tapped plate and resets the previous row
 * before the parent's click handling runs.
 */
package com.selvevex.selvevex.ui.park;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

/**
 * One plate at a time: the plate chosen before goes back to its plain colour, then this one is
 * picked (coloured blue).
 */
class BindCarPlaceChoiceListener extends BindCarPlaceOptionClickListener {

    final ColorStateList plain;

    BindCarPlaceChoiceListener(BindCarPlaceActivity.OptionAdapter adapter, TextView textView) {
        super(adapter, textView);
        // Read at construction, before any highlight, so these are the row's original colours.
        this.plain = textView.getTextColors();
    }

    @Override
    public void onClick(View v) {
        if (adapter.chosen != null) {
            // The previous row gets this row's saved colours; every row is built the same way in
            // getView, so they match.
            adapter.chosen.setTextColor(plain);
        }
        // Updated before super.onClick, so selected() already returns this plate while the parent
        // handles the click.
        adapter.chosen = textView;
        super.onClick(v);
    }
}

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

    BindCarPlaceChoiceListener(BindCarPlaceActivity.OptionAdapter parentHolder, TextView textView) {
        super(parentHolder, textView);
        this.plain = textView.getTextColors();
    }

    @Override
    public void onClick(View v) {
        if (parentHolder.chosen != null) {
            parentHolder.chosen.setTextColor(plain);
        }
        parentHolder.chosen = textView;
        super.onClick(v);
    }
}

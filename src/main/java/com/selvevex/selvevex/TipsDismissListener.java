/*
 * Button handler for the location tips dialog: closes it, then records now as the last prompt time
 * and the given level as the prompt count. LocationChangeListener reads these two values to space
 * out later prompts.
 */
package com.selvevex.selvevex;

import android.content.DialogInterface;

import com.selvevex.selvevex.common.util.DateTimeUtils;
import com.selvevex.selvevex.common.util.PreferenceStore;

class TipsDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int tipCount;

    TipsDismissListener(MainActivity mainActivity, int count) {
        this.activity = mainActivity;
        this.tipCount = count;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        PreferenceStore.getInstance().putString("LOCATION_TIPS_TIME", DateTimeUtils.now());
        PreferenceStore.getInstance().putInt("LOCATION_TIPS_COUNT", tipCount);
    }
}

/*
 * Clear button for the park search box. When the box has text, it empties the box and hides
 * ivCloseSearcher, skipping that view if it is null or already gone; an empty box leaves
 * everything unchanged.
 */
package com.selvevex.selvevex.ui.park;

import android.text.TextUtils;
import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

    final ParkListActivity activity;

    SearchClearClickListener(ParkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.editText.getText())) {
            activity.editText.setText(null);
            if (activity.ivCloseSearcher != null) {
                if (activity.ivCloseSearcher.getVisibility() != View.GONE) {
                    activity.ivCloseSearcher.setVisibility(View.GONE);
                }
            }
        }
    }
}

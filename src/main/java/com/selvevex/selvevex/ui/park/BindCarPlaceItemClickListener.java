/*
 * When a row of the place popup is tapped, copies the string at that position in placeList into
 * placeText and closes the popup, so list order must match the adapter's.
 */
package com.selvevex.selvevex.ui.park;

import android.view.View;
import android.widget.AdapterView;

class BindCarPlaceItemClickListener implements AdapterView.OnItemClickListener {

    final BindCarPlaceActivity activity;

    BindCarPlaceItemClickListener(BindCarPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.placeText.setText(activity.placeList.get(i));
        activity.placePopup.dismiss();
    }
}

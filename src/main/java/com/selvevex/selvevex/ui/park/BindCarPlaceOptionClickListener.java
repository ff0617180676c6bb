/*
 * Click handler created for an option row of BindCarPlaceActivity.OptionAdapter. It reaches the
 * activity through the adapter, switches ivSwitch to the on image, shows placeLayout and colours
 * that row's own TextView blue.
 */
package com.selvevex.selvevex.ui.park;

import android.view.View;
import android.widget.TextView;

import com.selvevex.selvevex.R;

class BindCarPlaceOptionClickListener implements View.OnClickListener {

    final BindCarPlaceActivity.OptionAdapter adapter;

    final TextView textView;

    BindCarPlaceOptionClickListener(BindCarPlaceActivity.OptionAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.ivSwitch.setImageResource(R.mipmap.button_on);
        adapter.activity.placeLayout.setVisibility(View.VISIBLE);
        textView.setTextColor(adapter.activity.getResources().getColor(R.color.blue));
    }
}

package com.selvevex.selvevex.ui.park;

import android.view.View;
import android.widget.TextView;

import com.selvevex.selvevex.R;

class BindCarPlaceOptionClickListener implements View.OnClickListener {

    final BindCarPlaceActivity.OptionAdapter parentHolder;

    final TextView textView;

    BindCarPlaceOptionClickListener(BindCarPlaceActivity.OptionAdapter parentHolder, TextView textView) {
        this.parentHolder = parentHolder;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        parentHolder.activity.ivSwitch.setImageResource(R.mipmap.button_on);
        parentHolder.activity.placeLayout.setVisibility(View.VISIBLE);
        textView.setTextColor(parentHolder.activity.getResources().getColor(R.color.blue));
    }
}

package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.ui.park.ParkListActivity;

class BookParkClickListener implements View.OnClickListener {
    final FunctionsActivity activity;

    BookParkClickListener(FunctionsActivity functionsActivity) {
        this.activity = functionsActivity;
    }

    @Override
    public void onClick(View view) {
        //预约车位
        Intent parkList = new Intent(activity, ParkListActivity.class);
        // "book" under PARAM_KEY selects booking mode. BalanceHandler sends the same pair, so keep
        // the two in step.
        parkList.putExtra("PARAM_KEY", "book");
        activity.startActivity(parkList);
    }
}

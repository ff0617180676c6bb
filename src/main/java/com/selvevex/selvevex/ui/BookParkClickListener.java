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
        //预约车位: the balance is checked first; BalanceHandler then opens the park list with
        // "book" under PARAM_KEY.
        activity.checkBalance();
    }
}

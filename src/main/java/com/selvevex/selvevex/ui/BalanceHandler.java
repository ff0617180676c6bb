/*
 * Handles the balance-query reply that is posted to the Functions screen. The loading indicator is
 * hidden for every message, and only code 223 does more. A positive balance opens the park list in
 * booking mode. Any other balance shows a recharge tip and a confirm dialog, and the dialog's two
 * listeners get this handler so they can reach the activity.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.datatransfer.domain.Balance;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.ui.park.ParkListActivity;

class BalanceHandler extends Handler {
    final FunctionsActivity activity;

    BalanceHandler(FunctionsActivity functionsActivity) {
        this.activity = functionsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.dismissLoading();
        switch (message.what) {
            case 223:
                // arg1 1 means success, and obj is then the Balance JSON. An accountBalance of
                // "12.5" opens booking, while "0" or "-3" asks for a recharge.
                if (message.arg1 == 1) {
                    AppLog.info("查询余额成功!!!");
                    // Appending "" turns obj into text before fastjson parses it. If
                    // accountBalance is not numeric text, Double.valueOf throws
                    // NumberFormatException, and nothing in this method catches it.
                    Double balance = Double.valueOf(JSONObject.parseObject(message.obj + "", Balance.class).getAccountBalance());
                    if (balance > 0) {
                        //去预约
                        Intent parkList = new Intent(activity, ParkListActivity.class);
                        parkList.putExtra("PARAM_KEY", "book");
                        activity.startActivity(parkList);
                    } else {
                        activity.showTip(R.string.please_recharge);
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        // Passing this lets each listener open screens through owner.activity.
                        dialog.show("温馨提示", "请提前充值", new RechargeDialogConfirmListener(this), new RechargeDialogCancelListener(this));

                    }
                } else {
                    // A failed query (arg1 other than 1) only shows a toast and opens no screen.
                    activity.showToast(activity.getString(R.string.get_balance_fail));
                }

                break;
        }
    }
}

/*
 * Fills the wallet screen's balance fields from the balance-query reply. For code 223, a
 * successful reply is parsed into a Balance and formatted into three text views. A parse failure
 * or an unsuccessful reply shows a toast instead.
 */
package com.selvevex.selvevex.ui;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.CommonUtils;
import com.selvevex.selvevex.datatransfer.domain.Balance;

class WalletBalanceHandler extends Handler {
    final MyWalletActivity activity;

    WalletBalanceHandler(MyWalletActivity myWalletActivity) {
        this.activity = myWalletActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.dismissLoading();
        switch (message.what) {
            case 223:
                if (message.arg1 == 1) {

                    try {
                        // Appending "" turns obj into text before fastjson parses it.
                        Balance balance = JSONObject.parseObject(message.obj + "", Balance.class);
                        // A null parse result leaves the fields unchanged and shows no toast.
                        if(balance != null){
                            // tvRemain and tvRecharge both show accountBalance, and tvIncome shows
                            // incomeBalance.
                            activity.tvRemain.setText(CommonUtils.format(Double.valueOf(balance
                                    .getAccountBalance())));
                            activity.tvRecharge.setText(CommonUtils.format(Double.valueOf(balance
                                    .getAccountBalance())));
                            activity.tvIncome.setText(CommonUtils.format(Double.valueOf(balance
                                    .getIncomeBalance())));
                        }
                    } catch (JSONException e) {
                        activity.showToast(activity.getString(R.string.get_balance_fail));
                    }

                } else {
                    activity.showToast(activity.getString(R.string.get_balance_fail));
                }
                break;
        }
        super.handleMessage(message);
    }
}

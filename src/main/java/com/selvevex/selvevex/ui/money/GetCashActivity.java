/*
 * Checks the typed amount and, only if it passes, shows the loading indicator and asks UserApi to
 * withdraw it to Alipay. The request is handed the GetCashHandler, which later hides the loading
 * and either closes the screen or shows the server's text. The handler is built with the field, so
 * it exists before any click can use it.
 */
package com.selvevex.selvevex.ui.money;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.PayType;

/**
 * Withdraws a typed amount of the wallet's income to Alipay.
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener {

    Handler handler = new GetCashHandler(this);
    private EditText amountInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.get_cash_title));
        amountInput = findViewById(R.id.et_money);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String money = amountInput.getText().toString().trim();
        // The amount must be digits with at most two decimals and above zero: "12.5" passes, while
        // "0.00", "12." and "1.234" get the tip and no request. parseDouble only runs on text the
        // pattern already accepted, so it cannot throw here.
        if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
            showToast(getString(R.string.input_money_tip));
            return;
        }
        showLoading();
        UserApi.withdraw(handler, money, PayType.ALIPAY.getValue());
    }
}

/*
 * Reuses the parking pay screen. After the parent builds the layout, it hides the plate row, the
 * wallet button and the fixed amount, shows an input field, and overrides readMoney so the amount
 * comes from that input.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.domain.BillType;

/**
 * Tops up the wallet with a typed amount by Alipay or WeChat; the pay screen without plate or
 * wallet button.
 */
public class RechargeActivity extends PayParkActivity {

    /** The last WeChat payment error, shown in the error dialog. */
    public static String wechatPayErrorMessage;

    private EditText amountInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate and replaces the parent's title.
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.recharge_title));
        billType = BillType.RECHARGE;
        findViewById(R.id.ll_plate).setVisibility(View.GONE);
        findViewById(R.id.pay_wallet).setVisibility(View.GONE);
        amountInput = findViewById(R.id.et_money);
        amountInput.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_money).setVisibility(View.GONE);
    }

    @Override
    boolean readMoney() {
        money = amountInput.getText().toString().trim();
        // The amount must be digits with an optional fraction of one or two digits. For example,
        // "12.5" passes, while "12.345" and ".5" fail, and "0.00" matches but fails the
        // greater-than-zero test. parseDouble is reached only after a match, so it cannot throw.
        if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
            showToast(getString(R.string.input_money_tip));
            return false;
        }
        return true;
    }
}

/*
 * Fills four text views from the intent extras and closes when the done button is pressed.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;

/**
 * Payment result: paid or not ("yes" 1/0), time, pay type and amount.
 */
public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.pay_result_title));
        // The intent must carry extras, because getExtras returns null otherwise and the lines
        // below would throw.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_result)).setText(
                extras.getInt("yes") == 1 ? R.string.pay_success : R.string.pay_not_paid);
        ((TextView) findViewById(R.id.tv_time)).setText(extras.getString("time"));
        ((TextView) findViewById(R.id.tv_paytype)).setText(extras.getString("paytype"));
        ((TextView) findViewById(R.id.tv_money)).setText(extras.getString("money"));
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing returns to whichever screen started this one.
        finish();
    }
}

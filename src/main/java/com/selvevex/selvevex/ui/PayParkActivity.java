/*
 * Shows the plate and the formatted amount, then sends the payment to one of three clients when a
 * button is clicked. Every client gets the handler, so the result arrives in PayParkResultHandler.
 * Subclasses reuse this layout and flow by changing billType and overriding readMoney.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.CommonUtils;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.PaymentService;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.client.WechatPayment;
import com.selvevex.selvevex.datatransfer.domain.BillType;

/**
 * Pays the parking fee of a plate ("carnumber", "money") from the wallet, by Alipay or by WeChat.
 */
public class PayParkActivity extends BaseActivity implements View.OnClickListener {

    Handler handler = new PayParkResultHandler(this);
    String plateNum;
    String money;
    /**
     * This value goes with the Alipay and WeChat requests; RechargeActivity replaces it in
     * onCreate, before any click.
     */
    BillType billType = BillType.PARKING_CONSUMPTION;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_park);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.pay_park_title));
        plateNum = getIntent().getStringExtra("carnumber");
        // A missing amount extra becomes 0 before formatting. The formatted text kept here is what
        // the Alipay and WeChat requests send.
        money = CommonUtils.format(getIntent().getDoubleExtra("money", 0));
        ((TextView) findViewById(R.id.tv_plate)).setText(plateNum);
        ((TextView) findViewById(R.id.tv_money)).setText(money);
        findViewById(R.id.pay_wallet).setOnClickListener(this);
        findViewById(R.id.pay_alipay).setOnClickListener(this);
        findViewById(R.id.pay_wechat).setOnClickListener(this);
    }

    /** Reads the amount to pay; false stops the payment. */
    boolean readMoney() {
        // The amount comes from the intent, so there is nothing to check here; RechargeActivity
        // overrides this to validate typed input.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!readMoney()) {
            return;
        }
        // Loading shows only after the amount has passed, so a rejected entry leaves the screen
        // usable.
        showLoading();
        if (v.getId() == R.id.pay_wallet) {
            // The wallet request sends only the plate, not the amount.
            UserApi.payByWallet(plateNum, handler);
        } else if (v.getId() == R.id.pay_alipay) {
            new PaymentService().startPayment(money, billType, plateNum, this, handler);
        } else {
            new WechatPayment().startWechatPayAsync(money, billType, plateNum, this, handler);
        }
    }
}

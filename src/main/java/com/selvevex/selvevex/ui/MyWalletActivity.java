/*
 * Wallet screen with balance labels and links to recharge, cash withdrawal and the withdrawal
 * record page. The balance is requested on every onResume, so it is fetched again when the user
 * returns from recharge or withdrawal; the reply goes to WalletBalanceHandler. Two overloads of
 * onViewClicked split the clicks: the no-argument one opens recharge, the View one switches on
 * view id.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.ui.money.GetCashActivity;
import com.selvevex.selvevex.ui.web.WebViewActivity;

public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.tv_remain)
    TextView tvRemain;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_income)
    TextView tvIncome;

    Handler handler = new WalletBalanceHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(this, getSupportActionBar());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so this also covers the first display.
        refreshWallet();
    }

    public void refreshWallet() {
        // Each call shows progress and sends a new balance query, so several quick resumes send
        // several requests.
        showProgress();
        UserApi.getBalance(handler);
    }

    @OnClick(R.id.recharge)
    public void onViewClicked() {
        startActivity(new Intent(this, RechargeActivity.class));
    }


    @OnClick({R.id.cash_get, R.id.cash_get_record})
    public void onViewClicked(View view) {
        Intent intent;
        // Only cash_get and cash_get_record are bound to this overload; any other id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.cash_get:
                startActivity(new Intent(this, GetCashActivity.class));
                break;
            case R.id.cash_get_record:
                intent = new Intent(this, WebViewActivity.class);
                // The record page URL is the web base URL plus /record, passed under the
                // PARAM_KEY1 extra.
                intent.putExtra("PARAM_KEY1", ApiConfig.webUrl + "/record");
                startActivity(intent);
                break;
        }
    }
}

/*
 * Chains three asynchronous steps through one handler. The button requests an auth string, a good
 * string goes to the Alipay SDK, and a successful authorisation is stored as the user's id. Each
 * step replies to the same handler, and the loading indicator stays up between steps.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.alipay.AlipayAuthResult;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.PaymentService;

import java.util.Map;

/**
 * Authorises Alipay auto-pay: auth string (232), Alipay auth (10006), then the open id is stored
 * as the user's Alipay id (234).
 */
public class BindAliPayActivity extends BaseActivity {

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PersonalDataHandler.ALIPAY_AUTH_STRING && msg.arg1 == 1) {
                // Returns early so the loading indicator stays up while the SDK runs.
                PaymentService.authV2(msg.obj.toString(), this, BindAliPayActivity.this);
                return;
            }
            // Every path below ends a step, so loading is hidden first and shown again only when
            // another request goes out.
            dismissLoading();
            if (msg.what == PersonalDataHandler.SDK_ALIPAY_AUTH) {
                AlipayAuthResult result = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                // Success needs both the status "9000" and the result code "200"; any other pair
                // shows the failure toast.
                if (TextUtils.equals(result.getResultStatus(), "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                    showLoading();
                    PaymentService.setAlipayUserId(this, result.getAlipayOpenId());
                } else {
                    showToast(getString(R.string.get_auto_fail));
                }
            } else if (msg.what == PersonalDataHandler.REFRESH_ZHIFUBAO_STATE_MSG && msg.arg1 == 1) {
                showToast(getString(R.string.bind_success));
                finish();
            } else {
                // A failed auth-string reply shows as an authorisation failure. Any other
                // unhandled reply, including a failed id update, shows as a bind failure.
                showToast(getString(msg.what == PersonalDataHandler.ALIPAY_AUTH_STRING ? R.string.get_auto_fail : R.string.bind_fail));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.bind_alipay);
        setContentView(R.layout.activity_bind_alipay);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_bind_alipay)
    public void onViewClicked() {
        showLoading();
        PaymentService.getAuthString(handler);
    }
}

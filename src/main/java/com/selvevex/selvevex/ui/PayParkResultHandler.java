/*
 * Turns payment and authorization results, posted as Messages, into UI feedback for
 * PayParkActivity by dispatching on msg.what. Every message first hides the loading indicator. A
 * successful wallet or Alipay payment then opens RechargeSuccessActivity with the time, the pay
 * type and the activity's money string, and finishes the payment screen. Authorization results
 * only show a toast, while codes 303 and 304 show ConfirmDialogs wired to the matching error
 * listener classes. Any other code only hides the loading indicator.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.alipay.AlipayAuthResult;
import com.selvevex.selvevex.alipay.AlipayPayer;
import com.selvevex.selvevex.alipay.AlipayPayResult;
import com.selvevex.selvevex.common.util.DateTimeUtils;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.datatransfer.domain.PayMoneyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class PayParkResultHandler extends Handler {
    final PayParkActivity activity;

    PayParkResultHandler(PayParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch so the indicator disappears for every outcome, including
        // unhandled codes.
        this.activity.hideLoading();
        switch (msg.what) {
            case 218:
                // msg.obj carries the wallet response JSON; arg1 == 1 marks a successful call, and
                // any other value reaches the failure toast.
                String resultJson = (String) msg.obj;
                if (1 == msg.arg1) {
                    AppLog.info("钱包支付成功");
                    PayMoneyResult result = JSONObject.parseObject(resultJson, PayMoneyResult.class);
                    // A successful call can still leave money owed. For example, unpaidMoney 0.0
                    // opens the success screen, while 0.01 shows the top-up toast and keeps this
                    // screen open.
                    if (result.getUnpaidMoney() > 0.0) {
                        Toast.makeText(this.activity, "余额不足，请充值", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this.activity, RechargeSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    // The yes flag is 1 on both success paths and 0 on the Alipay failure path.
                    bundle.putInt("yes", 1);
                    // The time is formatted with the device's default locale and time zone.
                    bundle.putString("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    bundle.putString("paytype", "钱包支付");
                    bundle.putString("money", this.activity.money);
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                    // Finishing removes the payment screen from the back stack behind the success
                    // screen.
                    this.activity.finish();
                    return;
                }
                Toast.makeText(this.activity, "支付失败，请选择其他方式", Toast.LENGTH_SHORT).show();
                break;
            case AlipayPayer.SDK_PAY_FLAG:
                // msg.obj is the result map from the Alipay call; only its status string decides
                // the branch.
                AlipayPayResult payResult = new AlipayPayResult((Map) msg.obj);
                payResult.getResult();
                // Status "9000" takes the success path; any other status, including null, falls
                // through.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Intent intent = new Intent(this.activity, RechargeSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("yes", 1);
                    bundle.putString("time", DateTimeUtils.currentTime());
                    bundle.putString("paytype", "支付宝");
                    bundle.putString("money", this.activity.money);
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    return;
                }
                // Unlike the success path, this path does not call finish, so the payment screen
                // stays under RechargeSuccessActivity.
                Intent i = new Intent(this.activity, RechargeSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("time", DateTimeUtils.currentTime());
                bundle.putString("paytype", "支付宝");
                bundle.putString("money", this.activity.money);
                bundle.putInt("yes", 0);
                i.putExtras(bundle);
                this.activity.startActivity(i);
                break;
            case 302:
                AlipayAuthResult authResult = new AlipayAuthResult((Map) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                // Both status "9000" and result code "200" must match; if either differs, the
                // failure toast still shows the auth code.
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(this.activity, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this.activity, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                break;
            case 303:
                // The two listeners only cancel the dialog or do nothing; neither one retries the
                // payment.
                new ConfirmDialog(this.activity).show("支付宝错误", "支付宝异常错误!!", new AlipayErrorDialogListener(this), new AlipayErrorNoopListener(this));
                break;
            case 304:
                // The message text is read from the static RechargeActivity.wechatPayErrorMessage
                // at the moment the message is handled.
                new ConfirmDialog(this.activity).show("微信支付错误", RechargeActivity.wechatPayErrorMessage, new WechatErrorDialogListener(this), new WechatErrorNoopListener(this));
                break;
            default:
        }
    }
}

/*
 * Runs one Alipay payment for each payV2 call and posts the SDK's result map to the given handler.
 */
package com.selvevex.selvevex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands an order string to the Alipay SDK and reports its result map to the handler as what 301.
 * payV2 blocks until the payment ends, so it must run off the main thread.
 */
public class AlipayPayer {

    public static final int SDK_PAY_FLAG = 301;

    private final Activity activity;
    private final Handler handler;

    public AlipayPayer(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void payV2(String orderInfo) {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        // Each call builds a fresh Message carrying the raw result map; sendMessage delivers it on
        // the handler's own thread, where it can be read as an AlipayPayResult.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}

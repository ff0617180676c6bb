package com.selvevex.selvevex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Hands a signed order to Alipay and posts its result map as message 301.
 */
public class AlipayPayer {
    private final Activity activity;
    private final Handler handler;

    public AlipayPayer(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Blocks until Alipay answers, so it runs off the main thread. */
    public void payV2(String orderInfo) {
        Message msg = handler.obtainMessage(301, new PayTask(activity).payV2(orderInfo, true));
        handler.sendMessage(msg);
    }
}

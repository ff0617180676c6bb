/*
 * Runs the Alipay SDK authorization call, which blocks, and posts its result map to the given
 * handler as message 10006. PaymentService.authV2 runs it on a new thread.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

final class AlipayAuthTask implements Runnable {
    final Activity activity;
    final String authInfo;
    final Handler handler;
    AlipayAuthTask(Activity activity,String authInfo,Handler handler){
        this.activity = activity;
        this.authInfo = authInfo;
        this.handler = handler;
    }
    @Override
    public void run() {
        AuthTask authTask = new AuthTask(this.activity);
        Map<String, String> result = authTask.authV2(this.authInfo, true);
        // sendMessage hands the result to the handler's looper rather than handling it on this
        // worker thread.
        Message msg = new Message();
        msg.what = 10006;
        msg.obj = result;
        this.handler.sendMessage(msg);
    }
}

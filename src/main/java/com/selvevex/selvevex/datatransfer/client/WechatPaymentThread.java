/*
 * Runs WechatPayment.startWechatPay on a background thread with the caller's Handler, and turns
 * any exception into a message with what 304. The caller must start the thread.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.datatransfer.domain.BillType;
import com.selvevex.selvevex.ui.RechargeActivity;

class WechatPaymentThread extends Thread{
    final WechatPayment payment;
    final String rechargeAmount;
    final BillType billType;
    final String plateNum;
    final Activity activity;
    final Handler handler;
    WechatPaymentThread(WechatPayment payment,String rechargeAmount, BillType billType, String plateNum, Activity activity, Handler handler) {
        this.payment=payment;this.rechargeAmount = rechargeAmount;this.billType = billType;this.plateNum = plateNum;this.activity = activity;this.handler=handler;
    }


    @Override
    public void run() {
        try {
            this.payment.startWechatPay(rechargeAmount, billType, plateNum, activity, handler);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 304;
            // The text is stored before the message is sent, so it is already set when the handler
            // runs; it is null when the exception carries no message.
            RechargeActivity.wechatPayErrorMessage = e.getMessage();
            handler.sendMessage(msg);
        }
    }
}

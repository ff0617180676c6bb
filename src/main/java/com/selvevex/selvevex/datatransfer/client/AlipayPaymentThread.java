/*
 * Carries the arguments of one payment into a background thread. run hands them to
 * PaymentService.pay together with the caller's Handler and turns any exception into a bare
 * message with what 303. The caller must start the thread, and nothing is retried.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.datatransfer.domain.BillType;

/**
 * Runs PaymentService.pay off the caller's thread. Success is reported by AlipayPayer, not here.
 */
class AlipayPaymentThread extends Thread {
    final PaymentService paymentService;
    final String rechargeMoney;
    final BillType rechargeType;
    final String plateNumber;
    final Activity activity;
    final Handler handleCallback;

    AlipayPaymentThread(PaymentService paymentService, String rechargeMoney, BillType rechargeType, String plateNumber,
                  Activity activity, final Handler handleCallback) {
        this.paymentService = paymentService;
        this.rechargeMoney = rechargeMoney;
        this.rechargeType = rechargeType;
        this.plateNumber = plateNumber;
        this.activity = activity;
        this.handleCallback = handleCallback;
    }

    @Override
    public void run() {
        try {
            paymentService.pay(rechargeMoney, rechargeType, plateNumber, activity, this.handleCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // The message has no arg or obj, so the handler learns only that the payment threw and
            // not why; the stack trace goes to the log.
            Message msg = new Message();
            msg.what = 303;
            this.handleCallback.sendMessage(msg);
        }
    }
}

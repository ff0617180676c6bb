/*
 * Forwards every message to onParkingRecordResult, passing arg1 and obj as text.
 */
package com.selvevex.selvevex.ui;

import android.os.Handler;
import android.os.Message;

class FunctionsMessageHandler extends Handler {
    final FunctionsActivity activity;

    FunctionsMessageHandler(FunctionsActivity functionsActivity) {
        this.activity = functionsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The what code is not checked. A message with a null obj throws NullPointerException at
        // toString.
        activity.onParkingRecordResult(message.arg1, message.obj.toString());
    }
}

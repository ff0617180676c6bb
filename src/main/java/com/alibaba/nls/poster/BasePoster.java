/*
 * Turns poster events into Android messages delivered on the main looper. Each send method packs a
 * TYPE code (2 for a result, 3 for finished) with FLAG, ID and CONTENT into a Bundle, and
 * PosterHandler unpacks it and calls the listener. A message is queued only while a listener is
 * set. The handler reads the listener when the message runs, not when it was sent, so a message
 * still queued after stop clears the listener is discarded.
 */
package com.alibaba.nls.poster;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.nls.client.SpeechResults.BinaryResult;
import com.alibaba.nls.client.SpeechResults.TextResult;
import com.alibaba.nls.client.core.config.RecognitionConfig;

public abstract class BasePoster implements Poster {

    protected PosterListener listener;
    protected boolean ttsMode;
    protected PosterHandler handler;
    protected RecognitionConfig options;
    protected Context context;

    public BasePoster(Context ctx, RecognitionConfig opts) {
        // Binding to the main looper makes every listener callback run on the UI thread, whichever
        // thread raised the event.
        this.handler = new PosterHandler(ctx.getMainLooper());
        this.options = opts;
        this.context = ctx;
    }

    @Override
    public void setListener(PosterListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // Reports code -2 with no result and then the end message before clearing the listener,
        // because both are queued only while the listener is still set.
        sendTextResult(null, -2, null);
        sendEndMessage();
        this.listener = null;
    }

    protected void sendEndMessage() {
        if (this.listener != null) {
            Message msg = this.handler.obtainMessage();

            Bundle data = new Bundle();
            data.putInt("TYPE", 3);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    protected void sendTextResult(TextResult result,int code, String biz) {
        if (this.listener != null) {
            Message msg = this.handler.obtainMessage();

            Bundle data = new Bundle();
            data.putInt("TYPE", 2);
            data.putInt("FLAG", code);
            data.putString("ID", biz);
            data.putSerializable("CONTENT", result);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Uses TYPE 2 like text results, so the handler tells the two apart only by FLAG; a binary
     * result reaches onBinaryResult only when sent with code 2.
     */
    protected void sendBinaryResult(BinaryResult result,int code, String biz) {
        if (this.listener != null) {
            Message msg = this.handler.obtainMessage();

            Bundle data = new Bundle();
            data.putInt("TYPE", 2);
            data.putInt("FLAG", code);
            data.putString("ID", biz);
            data.putSerializable("CONTENT", result);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    @Override
    public void cancel() {
    }

    protected class PosterHandler extends Handler
    {
        public PosterHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PosterListener listener = BasePoster.this.listener;
            if (listener != null) {
                Bundle data = msg.getData();
                int type = data.getInt("TYPE");

                if (type == 2) {
                    int code = data.getInt("FLAG");
                    String biz = data.getString("ID");
                    // FLAG 2 marks binary content. Any other code, including -2 from stop or -3
                    // from socket errors, goes to onTextResult, whose content may be null.
                    if(code == 2) {
                        listener.onBinaryResult((BinaryResult)data.getSerializable("CONTENT"), code, biz);
                    } else {
                        listener.onTextResult((TextResult)data.getSerializable("CONTENT"), code, biz);
                    }
                } else if (type == 1) {
                    listener.onReady();
                } else if (type == 3) {
                    listener.onFinished();
                }
            }
        }
    }
}

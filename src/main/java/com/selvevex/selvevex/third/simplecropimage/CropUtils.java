/*
 * Runs a crop job and then always posts the dismissal of its progress dialog to a Handler; running
 * holds the holders whose dialogs are still open.
 */
package com.selvevex.selvevex.third.simplecropimage;

import android.app.ProgressDialog;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * A crop job (CropDialogHolder) runs off the UI thread with a progress dialog that
 * DismissDialogRunnable dismisses on the UI thread when the job ends. The dialogs of running jobs
 * are kept here.
 */
public class CropUtils {

    final List<CropDialogHolder> running = new ArrayList<>();

    void removeDialog(CropDialogHolder holder) {
        running.remove(holder);
    }

    /**
     * The handler passed in must belong to the UI thread's Looper, because the dismissal has to
     * run there.
     */
    static class CropDialogHolder implements Runnable {
        final CropUtils owner;
        final ProgressDialog dialog;
        private final Runnable job;
        private final Handler handler;

        CropDialogHolder(CropUtils owner, ProgressDialog dialog, Runnable job, Handler handler) {
            this.owner = owner;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                // The post is in finally, so the dismissal is posted even when the job throws; the
                // exception still propagates afterwards.
                handler.post(new DismissDialogRunnable(this));
            }
        }
    }
}

package com.selvevex.selvevex.third.simplecropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs crop jobs off the UI thread for an activity, each with a progress dialog that is dismissed
 * on the UI thread when the job ends. The dialogs of running jobs are kept here.
 */
public class CropUtils {

    private final Activity activity;
    final List<CropDialogHolder> running = new ArrayList<>();

    public CropUtils(Activity activity) {
        this.activity = activity;
    }

    public void startBackgroundJob(String title, String message, Runnable job, Handler handler) {
        CropDialogHolder holder = new CropDialogHolder(this,
                ProgressDialog.show(activity, title, message, true, false), job, handler);
        running.add(holder);
        new Thread(holder).start();
    }

    void removeDialog(CropDialogHolder holder) {
        running.remove(holder);
    }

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
                handler.post(new DismissDialogRunnable(this));
            }
        }
    }
}

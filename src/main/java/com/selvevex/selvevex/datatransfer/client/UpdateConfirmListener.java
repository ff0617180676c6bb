/*
 * Starts the download before building the progress dialog, and starts the timer last because its
 * ticks, the first after one second, write to progressBar.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateConfirmListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.startDownload(updater.handler);
        updater.showProgressDialog();
        updater.startProgressTimer();
    }
}

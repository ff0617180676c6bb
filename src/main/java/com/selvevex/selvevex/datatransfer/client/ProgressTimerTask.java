/*
 * Each timer tick posts code 1000002 so UpdateHandler refreshes the progress bar on the main
 * thread.
 */
package com.selvevex.selvevex.datatransfer.client;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final AppUpdater updater;

    ProgressTimerTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.handler.sendEmptyMessage(1000002);
    }
}

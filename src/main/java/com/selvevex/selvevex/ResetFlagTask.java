package com.selvevex.selvevex;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final MainActivity activity;

    ResetFlagTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread and clears the static exit flag once the delay passes.
        MainActivity.exitPending = false;
    }
}

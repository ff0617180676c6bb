package com.selvevex.selvevex;

class ResetFlagTask implements Runnable {
    final MainActivity activity;

    ResetFlagTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Runs on the main thread and clears the static exit flag once the delay passes.
        MainActivity.exitPending = false;
    }
}

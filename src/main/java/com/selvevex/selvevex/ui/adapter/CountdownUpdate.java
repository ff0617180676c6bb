/*
 * UI-thread step of CountdownTask that writes the formatted remaining time into the task holder's
 * tv_time1 view.
 */
package com.selvevex.selvevex.ui.adapter;

class CountdownUpdate implements Runnable {

    final CountdownTask task;

    final String text;

    CountdownUpdate(CountdownTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {

        task.holder.tv_time1.setText(text);
    }
}

/*
 * UI-thread step of ElapsedTask that writes the formatted elapsed time into the task holder's
 * tv_time view.
 */
package com.selvevex.selvevex.ui.adapter;

class ElapsedUpdate implements Runnable {

    final ElapsedTask task;

    final String text;

    ElapsedUpdate(ElapsedTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {

        task.holder.tv_time.setText(text);
    }
}

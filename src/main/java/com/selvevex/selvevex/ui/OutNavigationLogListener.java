/*
 * Deletes OutNavigationActivity's log file through AppLog when the bound view is clicked; the
 * logFile field is read at click time, not at construction.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import com.selvevex.selvevex.AppLog;

class OutNavigationLogListener implements View.OnClickListener {
    final OutNavigationActivity activity;

    OutNavigationLogListener(OutNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.deleteLogFile(activity.logFile);
    }
}

/*
 * Handles the update dialog's cancel button. For a forced update it finishes the activity and
 * stops back from dismissing the dialog; for an optional one it only closes the dialog.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.content.DialogInterface;

import com.selvevex.selvevex.common.view.ConfirmDialog;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;
    final ConfirmDialog dialog;
    UpdateCancelListener(AppUpdater updater,ConfirmDialog dialog) {
        this.updater=updater;this.dialog=dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (updater.mustUpdate) {
            updater.activity.finish();
            dialog.cancel();
            this.dialog.alertDialog.setCancelable(!updater.mustUpdate);// 强制更新不允许返回
        } else
            dialog.cancel();
    }
}

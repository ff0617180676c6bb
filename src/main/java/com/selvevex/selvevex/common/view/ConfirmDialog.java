/*
 * Wraps an AlertDialog that is rebuilt on every show, replacing any dialog still open, with fixed
 * confirm and cancel labels.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Two-button dialog that can be shown again and again. Each button hands the dialog to its listener,
 * which dismisses it; a button without a listener only dismisses.
 */
public class ConfirmDialog {

  private final Context context;
  /**
   * Public and null until the first show, then replaced on every show.
   */
  public AlertDialog alertDialog;

  public ConfirmDialog(Context context) {
    this.context = context;
  }

  public boolean isShowing() {
    return alertDialog != null && alertDialog.isShowing();
  }

  public void show(String title, String message, DialogInterface.OnClickListener confirm,
      DialogInterface.OnClickListener cancel) {
    // Any open dialog is closed first, so at most one of these dialogs is on screen at a time.
    if (isShowing()) {
      alertDialog.dismiss();
    }
    alertDialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("确定", confirm)
        .setNegativeButton("取消", cancel)
        .create();
    alertDialog.show();
  }

  public void dismiss() {
    if (isShowing()) {
      alertDialog.dismiss();
    }
  }
}

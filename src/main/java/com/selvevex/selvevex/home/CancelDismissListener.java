/*
 * Dismiss-only button for the home page's dialogs; it does nothing else and leaves the controller
 * untouched.
 */
package com.selvevex.selvevex.home;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final HomePageController owner;

    CancelDismissListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

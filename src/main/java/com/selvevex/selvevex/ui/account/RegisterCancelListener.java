/*
 * Closes the registration-success dialog and leaves the user on RegisterActivity.
 */
package com.selvevex.selvevex.ui.account;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnClickListener {
    final RegisterHandler owner;

    RegisterCancelListener(RegisterHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

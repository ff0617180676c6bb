/*
 * Closes the unbind confirmation dialog and leaves the binding unchanged.
 */
package com.selvevex.selvevex.ui.account;

import android.content.DialogInterface;

class UnbindCancelListener implements DialogInterface.OnClickListener {
    final AlipayClickListener owner;

    UnbindCancelListener(AlipayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

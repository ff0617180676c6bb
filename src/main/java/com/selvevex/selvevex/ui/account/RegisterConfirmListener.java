/*
 * Runs the confirm button of the registration-success dialog. It opens MainActivity, finishes
 * RegisterActivity so Back does not return to sign-up, and closes the dialog.
 */
package com.selvevex.selvevex.ui.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.selvevex.selvevex.MainActivity;

class RegisterConfirmListener implements DialogInterface.OnClickListener {
    final RegisterHandler owner;

    RegisterConfirmListener(RegisterHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // It reaches the activity through the package-private field of RegisterHandler.
        Intent intent = new Intent(owner.activity, MainActivity.class);
        intent.putExtra("data", "我是要传递的字符串");
        owner.activity.startActivity(intent);
        owner.activity.finish();
        dialogInterface.cancel();
    }
}

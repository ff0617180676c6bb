/*
 * Runnable that unregisters a crop dialog holder from its owner and then dismisses the holder's
 * dialog, but only when that dialog still has a window.
 */
package com.selvevex.selvevex.third.simplecropimage;

class DismissDialogRunnable implements Runnable {
    final CropUtils.CropDialogHolder holder;

    DismissDialogRunnable(CropUtils.CropDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.removeDialog(holder);

        if (holder.dialog.getWindow() != null) {
            holder.dialog.dismiss();
        }
    }
}

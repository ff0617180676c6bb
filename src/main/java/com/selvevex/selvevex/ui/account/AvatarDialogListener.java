/*
 * Acts on the avatar dialog's pick by first giving the activity a fresh avatar file name, then
 * starting either the local photo chooser or the camera through PhotoPicker.
 */
package com.selvevex.selvevex.ui.account;

import android.content.DialogInterface;

import com.selvevex.selvevex.common.util.PhotoPicker;

import java.util.UUID;

class AvatarDialogListener implements DialogInterface.OnClickListener {

    final AvatarClickListener owner;

    AvatarDialogListener(AvatarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The random name is set before the switch, so every pick, the gallery one included,
        // replaces avatarFileName; only the camera branch passes it on as the photo output.
        owner.activity.avatarFileName = UUID.randomUUID().toString() + ".jpg";
        // Any index other than 0 or 1 only renames.
        switch (which) {
            case 0:
                PhotoPicker.chooseLocalPhoto(owner.activity);
                break;
            case 1:
                PhotoPicker.takePhoto(owner.activity, PhotoPicker
                        .createPhotoOutput(owner.activity, owner.activity.avatarFileName));
                break;
        }
    }
}

/*
 * Starts a gallery pick or a camera capture for a result, and later copies what came back into a
 * file. The caller starts one request, matches REQUEST_LOCAL or REQUEST_CAMERA in
 * onActivityResult, and passes the result Intent to save along with a file from createPhotoOutput.
 */
package com.selvevex.selvevex.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the gallery or the camera; the result comes back to the activity's
 * onActivityResult under REQUEST_LOCAL or REQUEST_CAMERA and is saved with save().
 */
public class PhotoPicker {
    public static final int REQUEST_LOCAL = 101;
    public static final int REQUEST_CAMERA = 102;

    public static void chooseLocalPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_LOCAL);
    }

    /** The app-private file a picked or captured photo is saved to. */
    public static File createPhotoOutput(Activity activity, String fileName) {
        // The cache directory is app-private and the system may clear it, so this file is only for
        // short-term use.
        return new File(activity.getCacheDir(), fileName);
    }

    /** The camera answers with a thumbnail in the result; save() writes it to output. */
    public static void takePhoto(Activity activity, File output) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** Writes the gallery pick or camera thumbnail in data to output; false when there is none. */
    public static boolean save(Activity activity, Intent data, File output) {
        if (data == null) return false;
        // The output file is opened, and so created or emptied, before either source is checked.
        try (OutputStream out = new FileOutputStream(output)) {
            // A gallery pick carries a content URI, whose bytes are copied across. Otherwise the
            // bitmap extra from the camera is used.
            if (data.getData() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                return true;
            }
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            // The bitmap is written as JPEG at quality 90. The result is false if the extra is
            // missing or is not a Bitmap.
            return bitmap instanceof Bitmap && ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Downloads the update package on a background thread into the directory AppUpdater provides, and
 * writes progress into the updater's shared progress field as it goes. Before each read it checks
 * the updater's cancelled flag and stops when it is set. It reports the end through the handler
 * under code 1000001: an empty message on success, or a message with arg1 -1 and the exception
 * text on failure. UpdateHandler reads both forms.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.os.Environment;
import android.os.Handler;

import com.selvevex.selvevex.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloader implements Runnable {
    final AppUpdater updater;
    final Handler handler;

    ApkDownloader(AppUpdater updater, Handler handler) {
        this.updater = updater;
        this.handler = handler;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Without mounted external storage nothing is downloaded and no message is sent.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String apkPath = updater.getDownloadDir();
                URL url = new URL(updater.versionInfo.getDownloadUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File file = new File(apkPath);
                // mkdir creates only the last directory level, so the storage path above it must
                // already exist.
                if (!file.exists()) {
                    file.mkdir();
                }

                File apkFile = new File(apkPath, "SelveVex.apk");
                fos = new FileOutputStream(apkFile);
                int count = 0;
                // Each read takes at most 512 KiB, and only numread bytes are written because a
                // read may fill only part of the buffer.
                byte[] buffer = new byte[512 * 1024];
                while (true) {
                    if (updater.cancelled) {
                        break;
                    }
                    int numread = is.read(buffer);
                    if (numread <= 0) {
                        break;
                    }
                    count += numread;
                    // Percent of the declared length: for example, 262144 of 1048576 bytes gives
                    // 25.
                    updater.progress = (int) (((float) count / length) * 100);
                    fos.write(buffer, 0, numread);
                    AppLog.info("download:" + updater.progress);
                }
                // A response without a length (-1) is complete when it ends uncancelled.
                if (count == length || length == -1 && !updater.cancelled) {
                    handler.sendEmptyMessage(1000001);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // UpdateHandler treats arg1 -1 as failure; obj carries the exception text.
            handler.sendMessage(handler.obtainMessage(1000001, -1, 0, String.valueOf(e)));
        } finally {
            // Each stream is closed in its own try, so a failure closing the file still lets the
            // connection stream close.
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
    }
}

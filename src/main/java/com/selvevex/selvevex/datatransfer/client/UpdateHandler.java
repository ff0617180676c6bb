/*
 * Runs on the main thread and reacts to three codes. The version reply (1000000) may show the
 * update dialog. The download end (1000001) stops the timer and then either reports failure or
 * installs the file. Each tick (1000002) copies AppUpdater.progress into the bar. Any exception,
 * such as a tick arriving before the bar exists, is logged and dropped.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.datatransfer.domain.VersionInfo;

import java.io.File;

class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            try {
                switch (msg.what) {
                    case 1000000:
                        // Only arg1 1 is taken as a usable reply. For example, installed code 5
                        // and server code 6 show the dialog, while equal codes do nothing.
                        if (msg.arg1 == 1) {
                            updater.versionInfo = JSONObject.parseObject(msg.obj.toString(), VersionInfo.class);
                            if (updater.getVersionCode() < updater.versionInfo.getVersionCode()) {
                                updater.mustUpdate = updater.versionInfo.isMustUpdate();
                                updater.showUpdateDialog();
                            }
                        }
                        break;
                    case 1000001:
                        // The timer is stopped first, so no later tick touches the bar after the
                        // dialog closes.
                        if (updater.timer != null) {
                            updater.timer.cancel();
                        }
                        if (msg.arg1 == -1) { // the download failed
                            updater.progressDialog.dismiss();
                            Toast.makeText(updater.activity, "下载失败", Toast.LENGTH_SHORT).show();
                            if (updater.mustUpdate) {
                                updater.activity.finish();
                            }
                            break;
                        }
                        updater.activity.finish();
                        updater.progressDialog.dismiss();
                        // Same directory and file name that ApkDownloader wrote to.
                        updater.installApk(new File(updater.getDownloadDir()
                                + File.separator + "SelveVex.apk"));
                        break;
                    case 1000002:
                        updater.progressBar.setProgress(updater.progress);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }
}

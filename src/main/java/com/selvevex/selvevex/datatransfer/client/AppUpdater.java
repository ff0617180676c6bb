/*
 * Drives the in-app update. checkUpdate requests version info, UpdateHandler compares it with the
 * installed version code and may show a confirm dialog, and confirming starts an ApkDownloader
 * thread, a progress dialog and a one-second timer. The download thread writes progress and reads
 * cancelled. On the main thread, UpdateHandler copies progress into the bar on each tick and
 * installs the file when the finish message arrives. mustUpdate comes from the server reply; it
 * makes the progress dialog non-cancelable and makes refusing or failing close the activity.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.datatransfer.ApiClient;
import com.selvevex.selvevex.datatransfer.domain.VersionInfo;
import com.jalrovan.tdnavigationmodule.MApplication;

import java.io.File;
import java.util.Timer;

public class AppUpdater {
    private ApiClient api = new ApiClient();
    Activity activity;
    VersionInfo versionInfo;
    Handler handler;
    /**
     * Percent from 0 to 100, written by the download thread and copied to progressBar on each
     * timer tick.
     */
    int progress;
    /**
     * The download loop reads this before every read and stops when it is true.
     */
    boolean cancelled;
    Timer timer;
    ProgressBar progressBar;
    Dialog progressDialog;
    boolean mustUpdate = false;

    public AppUpdater(Activity activity) {
        this.activity = activity;
        this.handler = new UpdateHandler(this);
    }

    public void checkUpdate() {
        requestVersion(handler);
    }

    public void showUpdateDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show("版本更新", versionInfo.getDescription(),
                new UpdateConfirmListener(this),
                new UpdateCancelListener(this, dialog));
    }

    void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    final String getDownloadDir() {
        return MApplication.getStoragePath() + "/download";
    }

    final void showProgressDialog() {
        View view = View.inflate(activity, R.layout.layout_process, null);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressDialog = new Dialog(activity);
        Window window = progressDialog.getWindow();
        // requestFeature has to come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        progressDialog.show();//显示Dialog
        progressDialog.setCanceledOnTouchOutside(false);
        if (mustUpdate) {
            progressDialog.setCancelable(false);
        }

    }

    public void requestVersion(Handler handler) {
        api.getRequest("/platform/appversion", null, handler, 1000000);
    }

    final void startProgressTimer() {
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 1000, 1000);
    }

    public void startDownload(Handler handler) {
        // Both are reset before the thread starts, so values left by an earlier download don't
        // carry over.
        progress = 0;
        cancelled = false;
        new Thread(new ApkDownloader(this, handler)).start();
    }

    final int getVersionCode() {
        // Stays 0 when the package lookup fails, so any server version above 0 counts as newer.
        int versionCode = 0;
        try {
            versionCode = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}

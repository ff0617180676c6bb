/*
 * Updates the indoor maps' fingerprint data in two steps: checkVersion, then download. Each step
 * sends a request through HttpClient with a Handler bound to the main looper, so the callbacks run
 * on the main thread. The installed version of each map is kept in the fingerprint_versions
 * preferences, keyed by the map id as text. download writes the files and records the reply's
 * version, and checkVersion compares the server's version against that record.
 */
package com.jalrovan.hybridlocationservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.jalrovan.hybridlocationservice.callback.DownloadCallback;
import com.jalrovan.hybridlocationservice.callback.VersionCheckCallback;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.common.storage.StorageDirs;
import com.selvevex.selvevex.datatransfer.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the fingerprint packages of each indoor map up to date with the server: a version check,
 * then a download into the package folder (&lt;mapId&gt;_wifi.json, &lt;mapId&gt;_bt.json). Answers on
 * the main thread.
 */
public class FingerprintUpdater {
    /**
     * The preferences file mapping a map id string to the installed version; a map never
     * downloaded reads as 0.
     */
    private static final String VERSIONS = "fingerprint_versions";

    /** Checks whether the server holds newer data for mapId than the device. */
    public static void checkVersion(Context context, int mapId, VersionCheckCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mapId", mapId);
        HttpClient.send("/platform/fingerprint/version", params,
                new VersionHandler(context, String.valueOf(mapId), callback), 1);
    }

    /** Downloads that version of mapId's data. */
    public static void download(Context context, int version, String mapId, DownloadCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mapId", mapId);
        params.put("version", version);
        HttpClient.send("/platform/fingerprint/download", params, new DownloadHandler(context, mapId, callback), 2);
    }

    private static SharedPreferences versions(Context context) {
        return context.getSharedPreferences(VERSIONS, Context.MODE_PRIVATE);
    }

    private static final class VersionHandler extends Handler {
        private final Context context;
        private final String mapId;
        private final VersionCheckCallback callback;

        VersionHandler(Context context, String mapId, VersionCheckCallback callback) {
            super(Looper.getMainLooper());
            this.context = context;
            this.mapId = mapId;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only arg1 == 1 is taken as a reply. Anything else logs msg.obj and reports version
            // -1 with success false.
            if (msg.arg1 != 1) {
                Logger.log("fingerprint version check failed: " + msg.obj);
                callback.onNewVersion(mapId, -1, false);
                return;
            }
            int version = JSON.parseObject((String) msg.obj).getIntValue("version");
            // Strictly newer wins. Server 6 against stored 5 offers an update, and server 5
            // against stored 5 does not. With nothing stored, any positive version is new, while a
            // missing version parses as 0 and counts as current.
            if (version > versions(context).getInt(mapId, 0)) {
                callback.onNewVersion(mapId, version, true);
            } else {
                callback.onCurrentVersion(0);
            }
        }
    }

    private static final class DownloadHandler extends Handler {
        private final Context context;
        private final String mapId;
        private final DownloadCallback callback;

        DownloadHandler(Context context, String mapId, DownloadCallback callback) {
            super(Looper.getMainLooper());
            this.context = context;
            this.mapId = mapId;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 1) {
                Logger.log("fingerprint download failed: " + msg.obj);
                callback.onDownloadFailed();
                return;
            }
            try {
                JSONObject data = JSON.parseObject((String) msg.obj);
                File dir = StorageDirs.getPackageDir(context);
                // The result of mkdirs is ignored. If the folder is missing, FileOutputStream
                // throws FileNotFoundException, an IOException, and the catch below reports the
                // failure.
                dir.mkdirs();
                // Each technology is optional: a reply without "bt" leaves any existing _bt.json
                // file as it was.
                for (String technology : new String[] {"wifi", "bt"}) {
                    if (data.containsKey(technology)) {
                        FileOutputStream out = new FileOutputStream(new File(dir, mapId + "_" + technology + ".json"));
                        try {
                            out.write(data.getJSONObject(technology).toJSONString().getBytes("UTF-8"));
                        } finally {
                            // Closes in finally, so the stream is released even when the write
                            // throws.
                            IOUtils.close(out);
                        }
                    }
                }
                // Recorded only after every file is written, and taken from the reply, not from
                // the requested version; a reply without one stores 0. If a write fails midway,
                // files already written stay, but the old version remains, so the next check
                // offers the update again.
                versions(context).edit().putInt(mapId, data.getIntValue("version")).apply();
            } catch (IOException | RuntimeException e) {
                Logger.log("fingerprint data not stored: " + e);
                callback.onDownloadFailed();
                return;
            }
            // Called outside the try, so an exception thrown by the callback is not reported as a
            // download failure.
            callback.onDownloaded();
        }
    }
}

/*
 * Runs off the main thread to read each package file, writes every floor of it out as its own JSON
 * file, and adds the package to a new FingerprintDatabase. Back on the main thread, it either
 * hands the service a FingerprintPositioner over that database or reports an error when nothing
 * usable was loaded.
 */
package com.jalrovan.hybridlocationservice.services;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.jalrovan.hybridlocationservice.common.Logger;
import com.jalrovan.hybridlocationservice.positioning.FingerprintPositioner;
import com.jalrovan.hybridlocationservice.positioning.database.FingerprintDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Unpacks the fingerprint packages into per-floor files TDOfflineData_&lt;floor&gt;_wifi|_bt, loads
 * them into a database and gives the service its position engine; reports error 3 (Wi-Fi) or 5
 * (BLE) when there is no usable data.
 */
class OfflineDataTask extends AsyncTask<Void, Void, FingerprintDatabase> {
    private final LocationService service;
    private final File[] sources;
    private final File outputDir;

    OfflineDataTask(LocationService service, File[] sources, File outputDir) {
        this.service = service;
        this.sources = sources;
        this.outputDir = outputDir;
    }

    @Override
    protected FingerprintDatabase doInBackground(Void... params) {
        // The suffix keeps the Wi-Fi and BLE copies of the same floor in separate files.
        String technology = service instanceof BtLocationService ? "_bt" : "_wifi";
        FingerprintDatabase database = new FingerprintDatabase();
        try {
            for (File source : sources) {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(source), "UTF-8");
                JSONObject data;
                try {
                    // The reader is closed whether or not parsing succeeds.
                    data = JSON.parseObject(IOUtils.readAll(reader));
                } finally {
                    IOUtils.close(reader);
                }
                JSONArray floors = data.getJSONArray("floors");
                for (int i = 0; i < floors.size(); i++) {
                    JSONObject floor = floors.getJSONObject(i);
                    // The file is named by floor number and technology only, so a later package
                    // with the same floor number writes over the earlier file.
                    FileOutputStream out = new FileOutputStream(new File(outputDir,
                            "TDOfflineData_" + floor.getIntValue("floor") + technology));
                    try {
                        // The whole floor object, points included, is written out;
                        // FingerprintDatabase.getFloorData later reads this form back.
                        out.write(floor.toJSONString().getBytes("UTF-8"));
                    } finally {
                        IOUtils.close(out);
                    }
                }
                // The package is added only after all of its floor files have been written.
                database.add(data);
            }
        } catch (IOException | RuntimeException e) {
            Logger.log("offline data not loaded: " + e);
            return null;
        }
        // With no sources, or only packages without floors, the database is empty and the same
        // error path runs as on a failure.
        return database.isEmpty() ? null : database;
    }

    @Override
    protected void onPostExecute(FingerprintDatabase database) {
        // onPostExecute runs on the main thread, so the engine is installed or the error is
        // reported there.
        if (database == null) {
            service.reportError(service instanceof BtLocationService ? 5 : 3);
        } else {
            service.positionEngine = new FingerprintPositioner(database);
        }
    }
}

/*
 * Runs one AMap location client at one-second intervals for the life of the screen. Its listener
 * fills the coordinate fields when a fix is wanted and passes every fix to collect. The buttons
 * only flip shared fields (which fields the next fix fills, whether to collect) or start
 * navigation. All coordination therefore happens through this activity's package-private state,
 * which the listener classes read and write.
 */
package com.selvevex.selvevex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Route set-up and point collection (test screen): the first fix fills the start, the end and
 * the guidance threshold/interval are typed in, and start opens the park navigation. While
 * collecting, every fix is kept and written to the log file.
 */
public class OutNavigationActivity extends Activity {

    /** > -1 while collecting is on. */
    int routeState = -1;
    boolean collecting;
    /**
     * It starts true, so the first fix after opening is used without any button press.
     */
    boolean needLocate = true;
    /** 0: the next fix fills the start fields; 1: the end fields. */
    int locateTarget = 0;
    int collectCount;
    final List<LatLng> collectedPoints = new ArrayList<>();
    /**
     * This file name is passed to AppLog.writeLog for every collected point.
     */
    String logFile = "collect_points.txt";

    EditText startLatInput;
    EditText startLonInput;
    EditText endLatInput;
    EditText endLonInput;
    EditText thresholdInput;
    EditText intervalInput;
    TextView tvCollectState;

    private AMapLocationClient locationClient;

    /**
     * A static bridge that lets the location listener, which is another class, call the private
     * collect method.
     */
    static void collect(OutNavigationActivity activity, AMapLocation location) {
        activity.collect(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_navigation);
        startLatInput = findViewById(R.id.out_nav_start_lat);
        startLonInput = findViewById(R.id.out_nav_start_lon);
        endLatInput = findViewById(R.id.out_nav_end_lat);
        endLonInput = findViewById(R.id.out_nav_end_lon);
        thresholdInput = findViewById(R.id.out_nav_threshold);
        intervalInput = findViewById(R.id.out_nav_interval);
        tvCollectState = findViewById(R.id.out_nav_collect_state);
        findViewById(R.id.out_nav_locate_start).setOnClickListener(new OutNavResetClickListener(this));
        findViewById(R.id.out_nav_locate_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the next wanted fix at the end fields and asks for one more fix.
                locateTarget = 1;
                needLocate = true;
            }
        });
        findViewById(R.id.out_nav_start).setOnClickListener(new OutNavStartClickListener(this));
        findViewById(R.id.out_nav_collect_start).setOnClickListener(new OutNavCollectStartListener(this));
        findViewById(R.id.out_nav_collect_reset).setOnClickListener(new OutNavCollectResetListener(this));
        findViewById(R.id.out_nav_delete_log).setOnClickListener(new OutNavigationLogListener(this));

        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // The interval is in milliseconds, so collection records about one point a second.
        option.setInterval(1000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new OutNavLocationListener(this));
        locationClient.startLocation();
    }

    private void collect(AMapLocation location) {
        // Error code 0 is AMap's success value; a failed fix is dropped and not counted.
        if (collecting && location.getErrorCode() == 0) {
            collectedPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
            // The count changes together with the list, both here and in the reset listener, so it
            // matches the list size.
            collectCount++;
            tvCollectState.setText(getString(R.string.out_nav_collected, collectCount));
            // Each point is written as a "lat,lon" string in decimal degrees.
            AppLog.writeLog(location.getLatitude() + "," + location.getLongitude(), logFile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped and then released. onCreate always creates it before any listener
        // runs, so it is not null here.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}

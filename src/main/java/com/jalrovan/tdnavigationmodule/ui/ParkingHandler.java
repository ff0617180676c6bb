/*
 * Handles two parking replies on the main thread: 220 finds the map POI whose name equals the
 * given space code and shows it, and 222 stores the reply's status and payload on the activity for
 * later use.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.os.Handler;
import android.os.Message;

import com.jalrovan.tdmap.bean.Poi;
import com.selvevex.selvevex.AppLog;

import org.apache.commons.lang3.StringUtils;

/**
 * 220: show the space whose code is msg.obj; 222: keep the space list reply for the next map load.
 */
class ParkingHandler extends Handler {
    final TDMapViewActivity activity;

    ParkingHandler(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 220:
                    String code = (String) msg.obj;
                    // An empty or null code is ignored.
                    if (StringUtils.isNotEmpty(code)) {
                        // Only the first POI with that name is shown; if none matches, nothing
                        // happens.
                        for (Poi poi : activity.tdMapView.getMerchantByAreaId()) {
                            if (code.equals(poi.getName())) {
                                activity.showPoi(poi);
                                break;
                            }
                        }
                    }
                    break;
                case 222:
                    // The status is always stored, but the payload is stored only on success, so
                    // after a failure pendingPayload keeps its previous value.
                    activity.pendingCode = msg.arg1;
                    if (msg.arg1 == 1) {
                        activity.pendingPayload = (String) msg.obj;
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions, such as a failed cast of msg.obj, are logged and swallowed.
            AppLog.logException(e);
        }
    }
}

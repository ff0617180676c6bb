/*
 * Handles two replies in a chain. The map-data reply builds the activity's poiManager and only
 * then asks for the park spaces with this same handler. The spaces reply therefore also lands
 * here, and it places one marker per space.
 */
package com.selvevex.selvevex.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.d.a.navigation.NaviRoute;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;

/**
 * 230: the park's guide points; then 222: its spaces, one marker each.
 */
class ZTMapHandler extends Handler {
    final ZTMapActivity activity;

    ZTMapHandler(ZTMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // An arg1 other than 1 means failure for either request, and obj then holds the text
            // that is shown.
            if (msg.arg1 != 1) {
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 230) {
                activity.poiManager = new NaviRoute(JSONObject.parseObject(msg.obj.toString()));
                activity.parkDataLoader.listParkSpaces(activity.park.getMapId(), this);
            } else if (msg.what == 222) {
                for (ParkSpace space : JSONArray.parseArray(msg.obj.toString(), ParkSpace.class)) {
                    ZTMapActivity.addParkSpaceMarker(activity, space);
                }
            }
        } catch (Exception e) {
            // This catches a null obj or JSON that fails to parse; the message is dropped after it
            // is logged.
            AppLog.logException(e);
        }
    }
}

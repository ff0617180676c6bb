/*
 * Starts indoor navigation from the outdoor screen. It saves every form field as raw text in
 * DataCache. It then builds NaviParams with a map id and, if both end fields are filled, the end
 * coordinates. Finally it opens ZTNavigationActivity with those params under "navigationParam".
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.view.View;

import com.d.a.navigation.NaviParams;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.service.DataCache;

import org.apache.commons.lang3.StringUtils;

class OutNavStartClickListener implements View.OnClickListener {
    final OutNavigationActivity activity;

    OutNavStartClickListener(OutNavigationActivity outNavigationActivity) {
        this.activity = outNavigationActivity;
    }

    @Override
    public void onClick(View view) {
        DataCache dataCache = DataCache.getInstance(activity);
        // The values are stored unchecked, so an empty or non-numeric field is saved as it is.
        dataCache.put("startlat", activity.startLatInput.getText().toString());
        dataCache.put("startlon", activity.startLonInput.getText().toString());
        dataCache.put("endlon", activity.endLonInput.getText().toString());
        dataCache.put("endlat", activity.endLatInput.getText().toString());
        // mapLon and mapLat take the end inputs, so they always equal endlon and endlat.
        dataCache.put("mapLon", activity.endLonInput.getText().toString());
        dataCache.put("mapLat", activity.endLatInput.getText().toString());
        dataCache.put("threshold", activity.thresholdInput.getText().toString());
        dataCache.put("interval", activity.intervalInput.getText().toString());
        NaviParams params = new NaviParams();
        // With no park chosen (opened from the login screen), the default park's map.
        params.setMapId(NavigationConfig.mapId != null ? NavigationConfig.mapId : MainActivity.parkId);
        // An empty end field leaves the end unset, as it is stored as it is above.
        if (StringUtils.isNotEmpty(activity.endLatInput.getText()) && StringUtils.isNotEmpty(activity.endLonInput.getText())) {
            // Text that is not a number, such as "abc", makes parseDouble throw
            // NumberFormatException. Nothing in this listener catches it.
            params.setLat(Double.parseDouble(activity.endLatInput.getText().toString()));
            params.setLng(Double.parseDouble(activity.endLonInput.getText().toString()));
        }
        Intent intent = new Intent(activity, ZTNavigationActivity.class);
        intent.putExtra("navigationParam", params);
        activity.startActivity(intent);
    }
}

/*
 * Opens a tapped park according to activity.mode: "book" launches the space-selection web page,
 * "space" returns the park to the caller, and any other mode, including null or empty, launches
 * the bind-space page. Before branching, it stores the park's map id, id and name in static fields
 * on NavigationConfig, MainActivity and ParkListActivity.
 */
package com.selvevex.selvevex.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.ui.web.WebViewActivity;
import com.jalrovan.tdnavigationmodule.NavigationConfig;

import org.apache.commons.lang3.StringUtils;

class ParkListItemClickListener implements AdapterView.OnItemClickListener {

    final ParkListActivity activity;

    ParkListItemClickListener(ParkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Park park = (Park) adapterView.getItemAtPosition(i);
        // A park without a map id is not opened; a toast is shown instead.
        if (park != null && !StringUtils.isEmpty(park.getMapId())) {
            NavigationConfig.mapId = park.getMapId();
            MainActivity.parkId = park.getId();
            ParkListActivity.parkName = park.getName();
            if (StringUtils.isNotEmpty(activity.mode) && activity.mode.equals("book")) {
                // The navigation flag travels with the park in the PARAM_KEY extra, so it is set
                // before putExtra; only the bind path sets it to true.
                park.setNavigation(false);
                Intent intent = WebViewActivity.newIntent(activity, ApiConfig.baseUrl + "/selectParkingSpace");
                intent.putExtra("PARAM_KEY", park);
                activity.startActivity(intent);

            } else if(StringUtils.isNotEmpty(activity.mode) && activity.mode.equals("space")){
                Intent intent = new Intent();
                intent.putExtra("PARAM_KEY", park);
                // The caller receives the park under PARAM_KEY in onActivityResult, and then this
                // list closes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }else {
                park.setNavigation(true);
                Intent intent = WebViewActivity.newIntent(activity, ApiConfig.baseUrl + "/bindParkingSpace");
                intent.putExtra("PARAM_KEY", park);
                activity.startActivity(intent);
            }
        } else {
            activity.showToast("");
        }
    }
}

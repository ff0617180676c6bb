/*
 * Handles a tap on a search result. The current position from MainActivity's static fields goes in
 * as the start and the tapped PoiItem's point goes in as the end. All four are written as decimal
 * strings into DataCache under the start and end keys, and then NavigationActivity is opened with
 * a plain intent carrying no extras.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.NavigationActivity;

class PoiClickListener implements View.OnClickListener {

    final PoiAdapter adapter;

    final PoiItem item;

    PoiClickListener(PoiAdapter adapter, PoiItem item) {

        this.adapter = adapter;

        this.item = item;
    }

    @Override
    public void onClick(View view) {

        /**
         * 保存起终点坐标并进入导航画面
         */
        DataCache data = DataCache.getInstance(adapter.context);
        // All four keys are written before startActivity, so the cache holds the route when the
        // new activity is launched.
        data.put("startlat", Double.toString(MainActivity.latitude));// 开始纬度
        data.put("startlon", Double.toString(MainActivity.longitude));// 开始经度
        data.put("endlon", String.valueOf(item.getLatLonPoint().getLongitude()));// 结束经度
        data.put("endlat", String.valueOf(item.getLatLonPoint().getLatitude()));// 结束维度

        // The adapter's context is used, so the activity starts from whatever context the adapter
        // was built with.
        Intent intent = new Intent(adapter.context, NavigationActivity.class);

        adapter.context.startActivity(intent);
    }
}

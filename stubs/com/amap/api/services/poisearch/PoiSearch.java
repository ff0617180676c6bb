/**
 * Stand-in for the AMap search SDK's PoiSearch (AMap's place search cannot be reached here). It
 * looks the query up in services-data.json: places in the query's city whose title or address
 * holds the keyword, the query's page (numbered from 0) of them, answered on the main looper with
 * code 1000 and a result that is never null.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServicesData;

import java.util.ArrayList;

public class PoiSearch {
    public static final int SUCCESS = 1000;

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The lookup runs on the calling thread here, and only the answer is posted; AMap's search
     * works in the background.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        final PoiResult result = new PoiResult(search());
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onPoiSearched(result, SUCCESS);
                }
            });
        }
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        String keyword = query.keyword.trim().toLowerCase();
        JSONArray rows = ServicesData.get("pois");
        int skip = query.pageNum * query.pageSize;
        for (int i = 0; i < rows.size() && found.size() < query.pageSize; i++) {
            JSONObject row = rows.getJSONObject(i);
            String title = row.getString("title");
            String snippet = row.getString("snippet");
            if (!ServicesData.sameCity(query.city, row.getString("city"))
                    || !(title.toLowerCase().contains(keyword) || snippet.toLowerCase().contains(keyword))) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            PoiItem item = new PoiItem(row.getString("id"),
                    new LatLonPoint(row.getDoubleValue("lat"), row.getDoubleValue("lng")), title, snippet);
            item.setCityName(row.getString("city"));
            item.setAdName(row.getString("adName"));
            found.add(item);
        }
        return found;
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            // The category is kept but never used by search(), whereas AMap narrows places by it.
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}

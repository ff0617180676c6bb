/*
 * Reads a cached API response on whatever thread runs it and reports the outcome through the
 * callback. It opens its own CacheDatabase and looks up rows whose api column equals the key. It
 * then compares the first row's age in minutes against that row's stored lifecycle. The cursor and
 * database are closed in the finally block whether the lookup hits, misses or throws.
 */
package com.selvevex.selvevex.datatransfer.cache;

import android.database.Cursor;

import com.selvevex.selvevex.common.util.CommonUtils;
import com.jalrovan.tdnavigationmodule.MApplication;

//缓存加载工具类
public class CacheLoader implements Runnable {
    private LoadCallback callback;
    private String apiKey;
    private int maxAgeMinutes;

    public CacheLoader(String apiKey, LoadCallback callback,int maxAgeMinutes) {
        this.apiKey = apiKey;
        this.callback = callback;
        this.maxAgeMinutes   = maxAgeMinutes;
    }

    @Override
    public void run() {
        CacheDatabase database = null;
        Cursor cursor = null;
        try {

            database = new CacheDatabase();

            cursor = database.query(new String[]{
                    "data",
                    "createDate",
                    "lifecycle"
            }, "api=?", new String[]{
                    apiKey
            });

            // Only the first matching row is read; any other rows for the same key are ignored.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String cachedDate = cursor.getString(cursor.getColumnIndex("createDate"));
                long lifecycle = cursor.getLong(cursor.getColumnIndex("lifecycle"));

                // createDate must parse as epoch milliseconds; a null or non-numeric value throws,
                // and the catch block reports it as a miss.
                long age = elapsedMinutes(Long.parseLong(cachedDate), System.currentTimeMillis());

                // An expired entry is only rejected while the network can deliver fresh data
                if (!CommonUtils.isNetworkAvailable(MApplication.getContext()) || age <= lifecycle) {
                    String cachedData = cursor.getString(cursor.getColumnIndex("data"));
                    if (callback != null) {
                        callback.onResult(true, cachedData);
                    }
                } else if (callback != null) {
                    callback.onResult(false, null);
                }
            } else if (callback != null) {
                callback.onResult(false, null);
            }
        } catch (Exception ignored) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }



    /**
     * Integer division truncates: 119,999 ms elapsed gives 1 minute. An entry with lifecycle 1 is
     * therefore still served until 120,000 ms have passed, when age becomes 2.
     */
    private long elapsedMinutes(long startTime, long endTime) {
        return (endTime - startTime) / (1000 * 60);
    }


    /**
     * isSuccess is false, with null data, for a missing row, for an expired entry while the
     * network is available, and for any exception during the lookup.
     */
    public interface LoadCallback {
        void onResult(boolean isSuccess, String cachedData);
    }


}

/**
 * Part of the AMap search stand-ins: the places and live weather they answer from, read once from
 * services-data.json beside these classes. Cities match with or without their final "市".
 */
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ServicesData {
    private static JSONObject data;

    public static synchronized JSONArray get(String table) {
        if (data == null) {
            try (InputStream in = ServicesData.class.getResourceAsStream("/com/amap/api/services/services-data.json")) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                data = JSONObject.parseObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                data = null;
            }
            if (data == null) {
                data = new JSONObject();
            }
        }
        JSONArray rows = data.getJSONArray(table);
        return rows == null ? new JSONArray() : rows;
    }

    /** An empty wanted city matches any. */
    public static boolean sameCity(String wanted, String city) {
        return wanted == null || wanted.isEmpty() || trim(wanted).equals(trim(city));
    }

    private static String trim(String city) {
        return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}

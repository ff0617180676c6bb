// Stand-in for the app's backend: the indoor positioning (fingerprint) data of each indoor map,
// with its version, as the app's updater (hybridlocationservice.FingerprintUpdater) checks and downloads it.
package com.selvevex.backend;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.backend.StandInServer.Fail;
import com.selvevex.backend.StandInServer.Req;
import com.selvevex.backend.StandInServer.Route;

import java.util.Map;

class FingerprintRoutes {

    static void register(Map<String, Route> routes, final Store s) {
        routes.put("/platform/fingerprint/version", r -> new JSONObject()
                .fluentPut("version", data(s, r).getIntValue("version")));
        // {version, wifi, bt}: one package per technology.
        routes.put("/platform/fingerprint/download", r -> {
            JSONObject data = data(s, r);
            if (r.intOr("version", data.getIntValue("version")) != data.getIntValue("version")) {
                throw new Fail("定位数据版本不存在");
            }
            return data;
        });
    }

    private static JSONObject data(Store s, Req r) {
        JSONObject data = s.fingerprints.getJSONObject(r.need("mapId"));
        if (data == null) {
            throw new Fail("没有这个地图的定位数据");
        }
        return data;
    }
}

// Part of the stand-in backend: the indoor map data the indoor map view stand-in loads by map id
// (floors, POIs, walkable network), read from indoor-maps.json beside the seed data file.
package com.selvevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class IndoorMapRoutes {

    public static void register(Map<String, StandInServer.Route> routes, Path file) throws Exception {
        final JSONObject maps = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        routes.put("/tdmap/map", r -> {
            JSONObject map = maps.getJSONObject(r.need("mapId"));
            if (map == null) {
                throw new StandInServer.Fail("地图不存在");
            }
            return map;
        });
    }
}

// Stand-in for the app's backend: parks, spaces, reservations, locks, fees, favourites, shared
// spaces, the parks' road-network map data and the web pages the app opens.
package com.selvevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.backend.StandInServer.Fail;
import com.selvevex.backend.StandInServer.Raw;
import com.selvevex.backend.StandInServer.Req;
import com.selvevex.backend.StandInServer.Route;
import com.selvevex.backend.Store.Booking;
import com.selvevex.backend.Store.Park;
import com.selvevex.backend.Store.Space;
import com.selvevex.backend.Store.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ParkRoutes {

    /** Nearby parks are those within this many metres of the position. */
    static final double NEARBY_METRES = 10000;

    static void register(Map<String, Route> routes, final Store s) {
        routes.put("/park/query", r -> {
            User u = s.tokens.get(String.valueOf(r.token));
            String name = r.get("parkName");
            List<JSONObject> found = new ArrayList<>();
            for (Park p : s.parks) {
                Double d = distance(p, r);
                if ((name == null || p.info.getString("name").contains(name))
                        && (d == null || !"true".equals(r.get("nearby")) || d <= NEARBY_METRES)) {
                    found.add(s.parkJson(p, u, d));
                }
            }
            String sort = r.get("sortCriteria");
            if ("price".equals(sort)) {
                found.sort(Comparator.comparing(j -> j.getJSONObject("chargeStandardDto").getJSONArray("periods")
                        .getJSONObject(0).getBigDecimal("hourlyCharge")));
            } else if ("emptySpace".equals(sort)) {
                found.sort(Comparator.comparing(j -> -j.getIntValue("emptySpaceNum")));
            } else if (found.size() > 0 && found.get(0).containsKey("distance")) {
                found.sort(Comparator.comparing(j -> j.getLongValue("distance")));
            }
            return Store.page(found, r);
        });
        routes.put("/park/collection/query", r -> {
            User u = s.auth(r);
            List<JSONObject> found = new ArrayList<>();
            for (String id : u.favourites) {
                Park p = s.park(id);
                found.add(s.parkJson(p, u, distance(p, r)));
            }
            return r.get("start") == null ? found : Store.page(found, r); // no page asked for: all of them
        });
        routes.put("/user/collection", r -> {
            User u = s.auth(r);
            String id = s.park(r.need("pid")).info.getString("id");
            if (r.intOr("type", 1) == 1) {
                u.favourites.add(id);
                return "收藏成功";
            }
            u.favourites.remove(id);
            return "已取消收藏";
        });
        routes.put("/parkspace/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Space sp : s.park(r.need("parkId")).spaces) {
                list.add(s.spaceJson(sp));
            }
            return list;
        });
        routes.put("/parkspace/reserve/available", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Space sp : s.park(r.need("parkId")).spaces) {
                if (sp.free()) {
                    list.add(s.spaceJson(sp));
                }
            }
            return list;
        });
        routes.put("/parkspace/reserve", r -> {
            User u = s.auth(r);
            Space sp = space(s, r.need("parkingSpaceId"));
            String plate = r.need("plateNum").toUpperCase();
            if (!u.plates.contains(plate)) {
                throw new Fail("请先绑定该车牌");
            }
            for (Booking b : s.bookings(u, true)) {
                if (b.plate.equals(plate)) {
                    throw new Fail("该车辆已有预约或停车");
                }
            }
            if (!sp.free() || sp.park == null) {
                throw new Fail("该车位不可预约");
            }
            Booking b = new Booking();
            b.id = s.newId();
            b.user = u;
            b.space = sp;
            b.plate = plate;
            b.reserveTime = System.currentTimeMillis();
            sp.booking = b;
            s.bookings.add(b);
            return s.bookingJson(b).fluentPut("freeMinutes", sp.park.charge.getIntValue("freeMinutes"));
        });
        routes.put("/parkspace/reserveCancelCharge", r -> {
            Booking b = s.booking(s.auth(r), r.need("reserveId"));
            return new JSONObject().fluentPut("fee", s.owed(b).toPlainString());
        });
        routes.put("/parkspace/cancelReserve", r -> {
            User u = s.auth(r);
            Booking b = s.booking(u, r.need("reserveId"));
            if (!"UNFINISHED".equals(b.status) || b.enterTime > 0) {
                throw new Fail("该预约不能取消");
            }
            pay(s, u, b, "RESERVE_CANCEL");
            b.status = "CANCELED";
            b.leaveTime = System.currentTimeMillis();
            b.space.booking = null;
            return null;
        });
        routes.put("/parkspace/reserveSpaceInfo", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Booking b : s.bookings(s.auth(r), true)) {
                list.add(s.bookingJson(b));
            }
            return list;
        });
        routes.put("/park/getParkingTime", routes.get("/parkspace/reserveSpaceInfo"));
        routes.put("/park/getLastPayTime", routes.get("/parkspace/reserveSpaceInfo"));
        routes.put("/parkspace/reserveHistory", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Booking b : s.bookings(s.auth(r), false)) {
                list.add(s.bookingJson(b));
            }
            return Store.page(list, r);
        });
        routes.put("/park/record", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Booking b : s.bookings(s.auth(r), false)) {
                if (b.enterTime > 0) {
                    list.add(s.bookingJson(b));
                }
            }
            return Store.page(list, r);
        });
        // The lock opens for the car to enter; once the fee is paid it opens again for the car to leave.
        routes.put("/parkspace/unlockCar", r -> {
            User u = s.auth(r);
            Space sp = space(s, r.need("parkingSpaceId"));
            Booking b = sp.booking;
            if (b == null || b.user != u) {
                throw new Fail("没有该车位的预约");
            }
            long now = System.currentTimeMillis();
            if (b.enterTime == 0) {
                b.enterTime = now;
            } else if (s.owed(b).signum() > 0) {
                throw new Fail("请先支付停车费");
            } else if (b.paidAt > 0 && now > b.paidAt + Store.BUFFER_MINUTES * 60000L) {
                throw new Fail("离场时间已超出，请补缴停车费");
            } else {
                b.leaveTime = now;
                b.status = "FINISHED";
                sp.booking = null;
            }
            sp.lock = sp.lock < 0 ? -1 : b.leaveTime > 0 ? 0 : 1;
            return null;
        });
        routes.put("/fee/getParkingFee", r -> {
            Booking b = s.activeByPlate(s.auth(r), r.need("plateNum").toUpperCase());
            return new JSONObject().fluentPut("money", s.owed(b));
        });
        routes.put("/fee/payByWallet", r -> {
            User u = s.auth(r);
            Booking b = s.activeByPlate(u, r.need("plateNum").toUpperCase());
            BigDecimal owed = s.owed(b);
            if (owed.compareTo(u.balance) > 0) {
                return new JSONObject().fluentPut("unpaidMoney", owed);
            }
            pay(s, u, b, "PARKING_CONSUMPTION");
            return new JSONObject().fluentPut("unpaidMoney", 0);
        });
        routes.put("/parkspace/bind", r -> {
            User u = s.auth(r);
            String mapId = r.need("mapId"), code = r.need("code");
            if (!s.maps.containsKey(mapId)) {
                throw new Fail("地图不存在");
            }
            u.parked = new JSONObject(true).fluentPut("mapId", mapId).fluentPut("code", code)
                    .fluentPut("plateNum", r.get("plateNum"));
            return null;
        });
        routes.put("/parkspace/parked", r -> {
            JSONObject parked = s.auth(r).parked;
            String plate = r.get("plateNum");
            return parked == null || (plate != null && !plate.equals(parked.getString("plateNum")))
                    ? new JSONObject() : parked;
        });
        routes.put("/platform/map/data/get", r -> {
            // Asked by a park's map id or by the park's own id (the app's default park, MainActivity.parkId).
            JSONObject map = s.maps.getJSONObject(s.park(r.need("mapId")).info.getString("mapId"));
            if (map == null) {
                throw new Fail("地图不存在");
            }
            return map;
        });
        routes.put("/platform/navigation/get", routes.get("/platform/map/data/get"));

        // A user's own spaces, shared with others while released.
        routes.put("/parkspace/addShareParkingSpace", r -> {
            Space sp = new Space();
            sp.owner = s.auth(r);
            sp.type = "SHARED_SPACE";
            sp.code = r.need("code");
            sp.level = r.get("level");
            s.addSpace(r.get("parkId") == null ? null : s.park(r.get("parkId")), sp);
            return s.spaceJson(sp);
        });
        routes.put("/parkspace/getMyParkingSpace", r -> {
            User u = s.auth(r);
            List<JSONObject> list = new ArrayList<>();
            for (Space sp : s.spaces.values()) {
                if (sp.owner == u) {
                    list.add(s.spaceJson(sp));
                }
            }
            return list;
        });
        routes.put("/parkspace/releaseParkingSpace", r -> {
            Space sp = mine(s, r);
            sp.share = new JSONObject(true).fluentPut("shareDateStart", r.need("shareDateStart"))
                    .fluentPut("shareDateEnd", r.need("shareDateEnd")).fluentPut("repetitionPeriod", r.all("repetitionPeriod"))
                    .fluentPut("unsharedDate", r.all("unsharedDate")).fluentPut("shareInterval", r.all("shareInterval"))
                    .fluentPut("chargeStandardRequests", JSONArray.parse(r.need("chargeStandardRequests")));
            return null;
        });
        routes.put("/parkspace/cancelRelease", r -> {
            mine(s, r).share = null;
            return null;
        });
        routes.put("/parkspace/deleteMyParkingSpace", r -> {
            Space sp = mine(s, r);
            s.spaces.remove(sp.id);
            if (sp.park != null) {
                sp.park.spaces.remove(sp);
            }
            return null;
        });

        // Web pages.
        routes.put("/record", r -> {
            StringBuilder rows = new StringBuilder();
            for (JSONObject bill : s.auth(r).bills) {
                rows.append("<li>").append(bill.getString("date")).append(' ').append(bill.getString("type"))
                        .append(' ').append(bill.getString("payMoney")).append("</li>");
            }
            return page("账单记录", rows);
        });
        routes.put("/selectParkingSpace", r -> {
            StringBuilder rows = new StringBuilder();
            for (Park p : r.get("parkId") == null ? s.parks : Collections.singletonList(s.park(r.get("parkId")))) {
                for (Space sp : p.spaces) {
                    // A tap hands the space to the app's booking screen (the web view's "app" bridge).
                    rows.append(sp.free() ? "<li><a href='#' onclick='app.book(" + JSON.toJSONString(s.spaceJson(sp).toJSONString())
                            + ");return false;'>" + p.info.getString("name") + " " + sp.code + "</a></li>" : "");
                }
            }
            return page("可选车位", rows);
        });
        routes.put("/bindParkingSpace", r -> {
            StringBuilder rows = new StringBuilder();
            Park park = r.get("parkId") == null ? null : s.park(r.get("parkId"));
            for (Space sp : park == null ? s.spaces.values() : park.spaces) {
                rows.append(sp.owner == s.auth(r) ? "<li>" + sp.code + "</li>" : "");
            }
            return page("我的车位", rows);
        });
    }

    static Double distance(Park p, Req r) {
        double lat = r.doubleOr("lat", 0), lon = r.doubleOr("lon", 0);
        return lat > 0 && lon > 0 ? Store.distance(lat, lon, p.info.getDoubleValue("lat"), p.info.getDoubleValue("lon")) : null;
    }

    static Space space(Store s, String id) {
        Space sp = s.spaces.get(id);
        if (sp == null) {
            throw new Fail("车位不存在");
        }
        return sp;
    }

    static Space mine(Store s, Req r) {
        Space sp = space(s, r.need("parkingSpaceId"));
        if (sp.owner != s.auth(r)) {
            throw new Fail("不是您的车位");
        }
        return sp;
    }

    /** Pays what the booking owes from the wallet; a shared space's owner earns it. */
    static void pay(Store s, User u, Booking b, String type) {
        BigDecimal owed = s.owed(b);
        if (owed.compareTo(u.balance) > 0) {
            throw new Fail("余额不足，请先充值");
        }
        if (owed.signum() > 0) {
            u.balance = u.balance.subtract(owed);
            b.paid = b.paid.add(owed);
            s.bill(u, b, type, "WALLET", owed);
            if (b.space.owner != null) {
                b.space.owner.income = b.space.owner.income.add(owed);
            }
        }
        b.paidAt = System.currentTimeMillis();
    }

    static Raw page(String title, StringBuilder rows) {
        return new Raw("text/html;charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><ul>" + rows + "</ul></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}

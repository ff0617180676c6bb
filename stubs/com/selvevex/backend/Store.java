// Stand-in for the app's backend: the in-memory state of the stand-in server and its shared rules
// (tokens, captchas, fees, distances, paging, the JSON shapes the app parses).
package com.selvevex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.backend.StandInServer.Fail;
import com.selvevex.backend.StandInServer.Req;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public static class User {
        public String phone, pwd, jwt, nickname = "", avatar = "", alipayUserId = "";
        public byte[] avatarBytes;
        public final List<String> plates = new ArrayList<>();
        public BigDecimal balance = BigDecimal.ZERO, income = BigDecimal.ZERO;
        public final List<JSONObject> bills = new ArrayList<>();
        public final Set<String> favourites = new LinkedHashSet<>();
        public JSONObject parked;
    }

    public static class Park {
        public JSONObject info, charge;
        public final List<Space> spaces = new ArrayList<>();
    }

    public static class Space {
        public String id, code, level, type = "FIXED_SPACE";
        /** 0 free, 1 occupied by a car that is not the app's; a booking also makes it busy. */
        public int status;
        /** 0 locked, 1 unlocked, -1 no lock. */
        public int lock;
        public Park park;
        public Booking booking;
        public User owner;
        public JSONObject share;

        public boolean free() {
            return status == 0 && booking == null && (owner == null || share != null);
        }
    }

    public static class Booking {
        public String id, plate, status = "UNFINISHED";
        public User user;
        public Space space;
        public long reserveTime, enterTime, leaveTime, paidAt;
        public BigDecimal paid = BigDecimal.ZERO;
        public final List<JSONObject> bills = new ArrayList<>();
    }

    public static final int BUFFER_MINUTES = 15;
    public int latestVersionCode = 0;
    public boolean mustUpdate;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    public final List<Park> parks = new ArrayList<>();
    public final Map<String, Space> spaces = new LinkedHashMap<>();
    public final List<Booking> bookings = new ArrayList<>();
    public final JSONObject maps;
    /** Indoor positioning data by map id: {version, wifi, bt}. */
    public final JSONObject fingerprints;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public Store(JSONObject seed) {
        maps = seed.getJSONObject("maps");
        fingerprints = seed.getJSONObject("fingerprints");
        for (Object o : seed.getJSONArray("parks")) {
            Park p = new Park();
            p.info = (JSONObject) o;
            p.charge = p.info.getJSONObject("charge");
            for (Object so : (JSONArray) p.info.remove("spaces")) {
                Space s = ((JSONObject) so).toJavaObject(Space.class);
                addSpace(p, s);
            }
            parks.add(p);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.phone = j.getString("phone");
            u.pwd = j.getString("pwd");
            u.nickname = j.getString("nickname");
            u.balance = j.getBigDecimal("balance");
            u.plates.addAll(j.getJSONArray("plates").toJavaList(String.class));
            users.put(u.phone, u);
        }
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public void addSpace(Park p, Space s) {
        s.id = "S" + newId();
        s.park = p;
        if (p != null) {
            p.spaces.add(s);
        }
        spaces.put(s.id, s);
    }

    public User auth(Req r) {
        User u = r.token == null ? null : tokens.get(r.token);
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    /** Gives the user a new token and returns what login answers. */
    public JSONObject login(User u) {
        u.jwt = UUID.randomUUID().toString();
        tokens.put(u.jwt, u);
        return userJson(u);
    }

    public JSONObject userJson(User u) {
        JSONObject j = new JSONObject(true);
        j.put("jwt", u.jwt);
        j.put("phone", u.phone);
        j.put("nickname", u.nickname);
        j.put("avatar", u.avatar);
        j.put("alipayUserId", u.alipayUserId);
        j.put("plateNum", u.plates.isEmpty() ? "" : u.plates.get(0));
        JSONArray cars = new JSONArray();
        for (String plate : u.plates) {
            cars.add(new JSONObject().fluentPut("plateNum", plate));
        }
        j.put("carInfos", cars.toJSONString());
        return j;
    }

    /** Makes a 6-digit code for the phone; no SMS can be sent, so it goes to the log. */
    public void sendCaptcha(String kind, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(kind + ":" + phone, code);
        System.out.println("CAPTCHA " + kind + " " + phone + " " + code);
    }

    public void checkCaptcha(String kind, String phone, String code) {
        if (code == null || !code.equals(captchas.get(kind + ":" + phone))) {
            throw new Fail("验证码错误");
        }
        captchas.remove(kind + ":" + phone);
    }

    public Park park(String idOrMapId) {
        for (Park p : parks) {
            if (p.info.getString("id").equals(idOrMapId) || p.info.getString("mapId").equals(idOrMapId)) {
                return p;
            }
        }
        throw new Fail("停车场不存在");
    }

    /** Each started hour past the free minutes costs the rate of the period it starts in, capped per day. */
    public BigDecimal fee(Park p, long from, long to) {
        long minutes = Math.max(0, (to - from) / 60000);
        BigDecimal sum = BigDecimal.ZERO;
        if (minutes <= p.charge.getIntValue("freeMinutes")) {
            return sum;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(from);
        for (long m = 0; m < minutes; m += 60) {
            sum = sum.add(rate(p, String.format("%tT", at)));
            at.add(Calendar.HOUR_OF_DAY, 1);
        }
        BigDecimal cap = p.charge.getBigDecimal("maxCharge").multiply(BigDecimal.valueOf((minutes + 1439) / 1440));
        return sum.min(cap).setScale(2);
    }

    private BigDecimal rate(Park p, String time) {
        for (Object o : p.charge.getJSONArray("periods")) {
            JSONObject period = (JSONObject) o;
            String s = period.getString("chargeTimeStart"), e = period.getString("chargeTimeEnd");
            boolean in = s.compareTo(e) <= 0 ? time.compareTo(s) >= 0 && time.compareTo(e) < 0
                    : time.compareTo(s) >= 0 || time.compareTo(e) < 0;
            if (in) {
                return period.getBigDecimal("hourlyCharge");
            }
        }
        return BigDecimal.ZERO;
    }

    /** What is owed now for a booking: from the reservation until now (or leaving), less what was paid. */
    public BigDecimal owed(Booking b) {
        long end = b.leaveTime > 0 ? b.leaveTime : System.currentTimeMillis();
        return fee(b.space.park, b.reserveTime, end).subtract(b.paid).max(BigDecimal.ZERO).setScale(2);
    }

    public void bill(User u, Booking b, String type, String payWay, BigDecimal money) {
        long now = System.currentTimeMillis();
        JSONObject bill = new JSONObject(true);
        bill.put("id", newId());
        bill.put("type", type);
        bill.put("payWay", payWay);
        bill.put("payMoney", money.setScale(2).toPlainString());
        bill.put("date", String.format("%tF", now));
        bill.put("time", String.format("%tT", now));
        bill.put("plateNum", b == null ? null : b.plate);
        u.bills.add(0, bill);
        if (b != null) {
            b.bills.add(bill);
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static String time(long ms) {
        return ms == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    /** The page of a list: "start" is the 1-based page number, "size" its length (default 15). */
    public static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.intOr("size", 15)), from = (Math.max(1, r.intOr("start", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    public JSONObject parkJson(Park p, User u, Double distance) {
        JSONObject j = new JSONObject(true);
        j.putAll(p.info);
        j.remove("charge");
        j.put("from", "local");
        int empty = 0;
        for (Space s : p.spaces) {
            empty += s.free() ? 1 : 0;
        }
        j.put("spaceNum", String.valueOf(p.spaces.size()));
        j.put("emptySpaceNum", String.valueOf(empty));
        j.put("freeMinutes", p.charge.getString("freeMinutes"));
        j.put("maxCharge", p.charge.getString("maxCharge"));
        j.put("chargeStandardDto", p.charge);
        j.put("parkCollection", u != null && u.favourites.contains(p.info.getString("id")) ? 1 : 0);
        if (distance != null) {
            j.put("distance", Math.round(distance));
        }
        return j;
    }

    public JSONObject spaceJson(Space s) {
        JSONObject j = new JSONObject(true);
        j.put("id", s.id);
        j.put("code", s.code);
        j.put("name", s.code);
        j.put("level", s.level);
        j.put("type", s.type);
        j.put("status", s.free() ? 0 : 1);
        j.put("lockerStatus", s.lock);
        if (s.park != null) {
            j.put("parkId", s.park.info.getString("id"));
            j.put("parkName", s.park.info.getString("name"));
            JSONArray periods = new JSONArray();
            for (Object o : s.park.charge.getJSONArray("periods")) {
                periods.add(new JSONObject(true).fluentPutAll((JSONObject) o)
                        .fluentPut("freeMinutes", s.park.charge.getIntValue("freeMinutes")));
            }
            j.put("availableParkingSpaceChargeStandardDtos", periods);
        }
        if (s.share != null || s.owner != null) {
            j.put("released", s.share != null);
            j.put("share", s.share);
        }
        return j;
    }

    /** A booking as the banners, the reservation history and the parking records read it. */
    public JSONObject bookingJson(Booking b) {
        Park p = b.space.park;
        JSONObject j = new JSONObject(true);
        j.put("id", b.id);
        j.put("parkName", p.info.getString("name"));
        j.put("parkType", p.info.getString("parkType"));
        j.put("mapId", p.info.getString("mapId"));
        j.put("lat", p.info.getString("lat"));
        j.put("lon", p.info.getString("lon"));
        j.put("code", b.space.code);
        j.put("parkSpaceId", b.space.id);
        j.put("parkingSpaceId", b.space.id);
        j.put("lockerStatus", b.space.lock);
        j.put("plateNum", b.plate);
        j.put("status", b.status);
        j.put("bookTime", time(b.reserveTime));
        j.put("reserveTime", time(b.reserveTime));
        j.put("enterTime", time(b.enterTime));
        j.put("inTime", time(b.enterTime));
        j.put("outTime", time(b.leaveTime));
        j.put("billRecordList", b.bills);
        if (b.paidAt > 0) {
            j.put("leaveTime", time(b.paidAt));
            j.put("leftBufferRange", BUFFER_MINUTES);
        }
        return j;
    }

    public List<Booking> bookings(User u, boolean activeOnly) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : bookings) {
            if (b.user == u && (!activeOnly || "UNFINISHED".equals(b.status))) {
                list.add(0, b);
            }
        }
        return list;
    }

    public Booking booking(User u, String id) {
        for (Booking b : bookings) {
            if (b.user == u && b.id.equals(id)) {
                return b;
            }
        }
        throw new Fail("预约不存在");
    }

    public Booking activeByPlate(User u, String plate) {
        for (Booking b : bookings(u, true)) {
            if (b.plate.equals(plate)) {
                return b;
            }
        }
        throw new Fail("该车辆没有进行中的停车");
    }
}

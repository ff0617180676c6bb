/*
 * Builds request parameters for the parking server and hands them to ApiClient, which delivers
 * each response to the caller's Handler under a fixed what code per endpoint. Paged lists send
 * start plus a fixed size. Some values come from static MainActivity fields instead of arguments.
 * When ApiClient.mockMode is set, several methods skip the network and post fixed sample data to
 * the handler under the same code. Every call returns at once, and results arrive only as handler
 * messages.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.datatransfer.ApiClient;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.domain.BookRecord;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.datatransfer.domain.ParkingRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ParkingApi {
    public void queryPark(double latitude, double longitude, String sortCriteria,
                          Handler handler, int start, String parkName) {
        JSONObject params = new JSONObject();
        // Coordinates are sent only when both are positive; a zero or negative value for either
        // leaves out both keys.
        if(latitude > 0 && longitude > 0) {
            params.put("lon", longitude);
            params.put("lat", latitude);
        }
        if(StringUtils.isNotEmpty(sortCriteria)) {
            params.put("sortCriteria", sortCriteria);
        }
        if(StringUtils.isNotEmpty(parkName)) {
            params.put("parkName", parkName);
        }
        params.put("start", start);
        // The page length is fixed at 15 here; the caller chooses only start.
        params.put("size", 15);
        ApiClient.getRequest("/park/query", params, handler,213);
    }

    public void queryParkNearby(double latitude, double longitude, String sortCriteria,
                          Handler handler, int start, String parkName,boolean nearby) {
        JSONObject params = new JSONObject();
        if(latitude > 0 && longitude > 0) {
            params.put("lon", longitude);
            params.put("lat", latitude);
        }
        if(StringUtils.isNotEmpty(sortCriteria)) {
            params.put("sortCriteria", sortCriteria);
        }
        if(StringUtils.isNotEmpty(parkName)) {
            params.put("parkName", parkName);
        }
        // Same endpoint and code 213 as queryPark, but with a nearby flag and pages of 50, so one
        // handler case receives both kinds of result.
        params.put("nearby", nearby);
        params.put("start", start);
        params.put("size", 50);
        ApiClient.getRequest("/park/query", params, handler,213);
    }

    public void listParkSpaces(String mapId, Handler handler){
        JSONObject params = new JSONObject();
        // The map id is sent under the key parkId here, while bindParkSpace and getMapData send it
        // as mapId.
        params.put("parkId", mapId);
        ApiClient.getRequest("/parkspace/list", params, handler, 222);
    }

    public void reserveAvailableSpaces(Handler handler) {
        // Mock mode posts eight sample spaces as a JSON array under code 207 without contacting
        // the server.
        if (ApiClient.mockMode) {
            List<ParkSpace> data = new ArrayList<ParkSpace>();
            data.add(new ParkSpace("086", "086"));
            data.add(new ParkSpace("105", "105"));
            data.add(new ParkSpace("213", "213"));
            data.add(new ParkSpace("001", "001"));
            data.add(new ParkSpace("002", "002"));
            data.add(new ParkSpace("003", "003"));
            data.add(new ParkSpace("004", "004"));
            data.add(new ParkSpace("005", "005"));
            handler.sendMessage(handler.obtainMessage(207, JSONArray.toJSON(data)));
        } else {
            JSONObject params = new JSONObject();
            // The park comes from the static MainActivity.parkId, not from an argument, so it must
            // be set before this call.
            params.put("parkId", MainActivity.parkId);
            ApiClient.getRequest("/parkspace/reserve/available", params, handler, 207);
        }
    }

    public void getParkedStatus(Handler handler, String plateNum) {
        if (ApiClient.mockMode) {
            // The mock reply is a one-element JSONArray holding a record with code 086.
            ParkingRecord space = new ParkingRecord();
            space.setCode("086");
            JSONArray data = new JSONArray();
            data.add(space);
            handler.sendMessage(handler.obtainMessage(201, data));
            return;
        }

        JSONObject params = new JSONObject();
        params.put("plateNum", plateNum);
        ApiClient.getRequest("/parkspace/parked", params, handler, 201);
    }

    public void queryParkRecords(int start,Handler handler){
        JSONObject params = new JSONObject();
        params.put("start", start);
        params.put("size", 15);
        ApiClient.getRequest("/park/record",params,handler,215);
    }

    public void bindParkSpace(String mapId, String plateNumber, String spaceCode, Handler handler) {
        JSONObject params = new JSONObject();
        params.put("mapId", mapId);
        params.put("plateNum", plateNumber);
        params.put("code", spaceCode);
        ApiClient.postRequest("/parkspace/bind", params, handler, 209);
    }

    public void unlockCar(String mapId, Handler handler) {
        JSONObject params = new JSONObject();
        // A null id is sent as an empty string, so the parkingSpaceId key is always present.
        if(mapId==null){
            mapId = "";
        }
        params.put("parkingSpaceId", mapId);
        ApiClient.getRequest("/parkspace/unlockCar", params, handler, 205);
    }

    public void getReserveSpaceInfo(Handler handler) {
        if(ApiClient.mockMode){
            BookRecord bookRecord = new BookRecord();
            bookRecord.setParkingSpaceId("086");
            bookRecord.setLockerStatus(0);

            // This mock reply is a JSON string rather than an object, with locker status 0.
            handler.sendMessage(handler.obtainMessage(206,JSONObject.toJSONString(bookRecord)));
            return;
        }
        ApiClient.getRequest("/parkspace/reserveSpaceInfo",null,handler,206);
    }

    public void queryReserveHistory(Handler handler,int start){
        JSONObject params = new JSONObject();
        params.put("start", start);
        params.put("size", 15);
        ApiClient.getRequest("/parkspace/reserveHistory", params, handler, 212);
    }

    public void cancelReserve(String bookingId,Handler handler){
        JSONObject params = new JSONObject();
        // The booking id is sent under the key reserveId, the same key cancelReserveCharge uses.
        params.put("reserveId", bookingId);
        ApiClient.postRequest("/parkspace/cancelReserve", params, handler, 211);
    }

    public void reserveSpace(ParkSpace parkSpace, Handler handler) {
        JSONObject params = new JSONObject();
        params.put("parkingSpaceId", parkSpace.getId());
        // The plate number comes from the static MainActivity.plateNum, and arriveTime is always
        // sent empty.
        params.put("plateNum", MainActivity.plateNum);
        params.put("arriveTime", "");
        ApiClient.postRequest("/parkspace/reserve", params, handler, 208);
    }

    public void getLastPayTime(Handler handler) {
        if (ApiClient.mockMode) {
            // The mock replies here post a JSONObject directly as obj under the real code.
            JSONObject params = new JSONObject();
            params.put("type", 1);
            params.put("laveTime", "2017-12-18 11:35:12");
            handler.sendMessage(handler.obtainMessage(203, params));
            return;
        }

        ApiClient.getRequest("/park/getLastPayTime", null, handler, 203);
    }

    public void getParkingTime(Handler handler) {
        if (ApiClient.mockMode) {
            JSONObject params = new JSONObject();
            params.put("parkingTime", "2017-12-18 11:35:12");
            handler.sendMessage(handler.obtainMessage(202, params));
            return;
        }

        ApiClient.getRequest("/park/getParkingTime", null, handler, 202);
    }

    public void queryCollection(Handler handler) {
        JSONObject params = new JSONObject();
        // Uses the static MainActivity coordinates as they are, without the positive check that
        // queryPark applies.
        params.put("lon", MainActivity.longitude);
        params.put("lat", MainActivity.latitude);
        ApiClient.getRequest("/park/collection/query", params, handler, 210);
    }

    public void addCollection(String mapId, int value, Handler handler) {
        JSONObject params = new JSONObject();
        params.put("pid", mapId);
        params.put("type", value);
        ApiClient.postRequest("/user/collection", params, handler, 214);
    }

    public void getParkingFee(String plateNum,Handler handler){
        JSONObject params = new JSONObject();
        params.put("plateNum", plateNum);
        ApiClient.postRequest("/fee/getParkingFee", params, handler, 216);
    }

    public void cancelReserveCharge(String bookId,Handler handler){
        // With a null or empty id no request is made, so no code-217 message arrives for that
        // call.
        if(StringUtils.isNotEmpty(bookId)) {
            JSONObject params = new JSONObject();
            params.put("reserveId", bookId);
            ApiClient.getRequest("/parkspace/reserveCancelCharge", params, handler,217);
        }
    }

    public void bindCar(Handler handler, String plateNum){
        JSONObject params = new JSONObject();
        params.put("plateNum", plateNum);
        ApiClient.postRequest("/user/car/bind", params, handler, 223);
    }

    public void unbindCar(Handler handler, String plateNum){
        JSONObject params = new JSONObject();
        params.put("plateNum", plateNum);
        ApiClient.postRequest("/user/car/unBind", params, handler, 225);
    }

    public void getMapData(String mapId, Handler handler) {
        JSONObject params = new JSONObject();
        params.put("mapId", mapId);
        ApiClient.getRequest("/platform/map/data/get", params, handler, 230);
    }

    public String buildMapDataUrl(String mapId) {
        // Same endpoint as getMapData, but returned as a full URL on ApiConfig.serverUrl with
        // mapId appended to the query string unchanged.
        return ApiConfig.serverUrl + "/platform/map/data/get?mapId=" + mapId;
    }
}

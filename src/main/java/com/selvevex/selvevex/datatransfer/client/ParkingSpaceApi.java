/*
 * Static wrappers for the parking-space endpoints; each passes a request body, the caller's
 * handler and a result code to HttpClient. Uploading uses a multipart entity and listing uses GET.
 * The other calls POST a JSON object, except releaseParkingSpace, which posts an identity map that
 * can carry the same parameter name several times.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.datatransfer.HttpClient;
import com.selvevex.selvevex.datatransfer.domain.ShareModel;
import com.selvevex.selvevex.datatransfer.domain.event.TimeEvent;

import java.util.IdentityHashMap;

import org.apache.http.entity.mime.MultipartEntity;

public class ParkingSpaceApi {


    public static void addSharedParkingSpace(MultipartEntity entity, Handler handleCallback) {
        HttpClient.upload("/parkspace/addShareParkingSpace", entity, handleCallback, 226);
    }

    public static void getMyParkingSpaces(Handler handleCallback) {
        HttpClient.get("/parkspace/getMyParkingSpace", null, handleCallback, 226);
    }

    public static void releaseParkingSpace(String sharedParkingSpaceId, ShareModel sharedParkingSpaceParams, Handler handleCallback) {
        // IdentityHashMap compares keys by reference. The literal keys below therefore each appear
        // once, while the keys built with new String can repeat freely.
        IdentityHashMap<String, Object> entity = new IdentityHashMap<>();
        entity.put("parkingSpaceId", sharedParkingSpaceId);
        entity.put("shareDateStart", sharedParkingSpaceParams.getStartTime());
        entity.put("shareDateEnd", sharedParkingSpaceParams.getEndTime());

        // Distinct key instances let the identity map hold repeated parameters
        for (String aRepetitionPeriods : sharedParkingSpaceParams.getRepetitionPeriod()) {
            entity.put(new String("repetitionPeriod"), aRepetitionPeriods);
        }

        for (String aRepetitionPeriods : sharedParkingSpaceParams.getUnsharedDate()) {
            entity.put(new String("unsharedDate"), aRepetitionPeriods);
        }

        for (TimeEvent aShareIntervals : sharedParkingSpaceParams.getTimeBoths()) {
            entity.put(new String("shareInterval"), aShareIntervals.getStart() + "-" + aShareIntervals.getEnd());
        }

        // For intervals 08:00 to 12:00 and 14:00 to 18:00, the loop above adds two shareInterval
        // entries, 08:00-12:00 and 14:00-18:00. When there are no intervals, this single whole-day
        // entry is sent so the parameter is never absent.
        if(sharedParkingSpaceParams.getTimeBoths().size()==0){
            entity.put("shareInterval", "00:00-23:59");
        }

        // The charge standards are sent as one JSON-encoded string value rather than as separate
        // fields.
        entity.put("chargeStandardRequests", JSON.toJSONString(sharedParkingSpaceParams.getChargeStandardRequests()));
        HttpClient.post("/parkspace/releaseParkingSpace", entity, handleCallback, 226);
    }

    public static void deleteParkingSpace(String sharedParkingId, Handler handleCallback) {
        JSONObject params = new JSONObject();
        params.put("parkingSpaceId", sharedParkingId);
        HttpClient.post("/parkspace/deleteMyParkingSpace", params, handleCallback, 229);
    }

    public static void cancelRelease(String sharedParkingId, Handler handleCallback) {
        JSONObject params = new JSONObject();
        params.put("parkingSpaceId", sharedParkingId);
        HttpClient.post("/parkspace/cancelRelease", params, handleCallback, 228);
    }
}

/*
 * Gives HttpClient's static calls the names getRequest and postRequest and narrows postForm to
 * return ApiResponse, while all HTTP work, threading and Handler replies stay in HttpClient.
 */
package com.selvevex.selvevex.datatransfer;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * HttpClient under the name ParkingApi, AppUpdater and WechatPayment use; every call hands on.
 */
public class ApiClient extends HttpClient {

    public static boolean mockMode = false;

    public static class ApiResponse extends Response {
    }

    public static void getRequest(String path, JSONObject params, Handler h, int what) {
        get(path, params, h, what);
    }

    public static void postRequest(String path, JSONObject params, Handler h, int what) {
        post(path, params, h, what);
    }

    /**
     * Blocks the calling thread for the whole round trip, then copies only the body of the
     * inherited result into the new ApiResponse.
     */
    @Override
    public ApiResponse postForm(String absoluteUrl, Map<String, String> form) throws Exception {
        ApiResponse response = new ApiResponse();
        response.body = super.postForm(absoluteUrl, form).body;
        return response;
    }
}

/*
 * Asks the pay server for WeChat order parameters and hands them to the WeChat SDK to open the
 * payment. startWechatPay blocks on a form POST. It posts code 111 to the handler once the server
 * has answered, and reports every later problem by throwing. When ApiConfig.testMode is set it
 * does nothing. startWechatPayAsync passes the same arguments to a new WechatPaymentThread and
 * starts it.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.ApiClient;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.domain.BillType;
import com.selvevex.selvevex.datatransfer.domain.PayType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WechatPayment {

    private ApiClient apiClient = new ApiClient();

    public void startWechatPay(String rechargeAmount, BillType billType, String plateNum, Activity activity, Handler handler) throws Exception {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        if (!ApiConfig.testMode) {

            Map<String, String> param = new HashMap<>();
            // The stored JWT goes in the form, or an empty string if none is saved.
            param.put("jwt", PreferenceStore.getInstance().getString("JWT", ""));
            param.put("payWay", PayType.WECHAT.getValue());
            param.put("rechargeMoney", rechargeAmount);
            param.put("type", billType.toString());
            // Only parking consumption bills carry a plate number; other bill types leave out the
            // key.
            if (BillType.PARKING_CONSUMPTION == billType) {
                param.put("plateNum", plateNum);
            }

            AppLog.warn(ApiConfig.payServerUrl + "/pay/orderInfo参数:");
            ApiClient.ApiResponse response = apiClient.postForm(ApiConfig.payServerUrl + "/pay/orderInfo?", param);
            // the token is kept out of the log
            Map<String, String> loggedParam = new HashMap<>(param);
            loggedParam.remove("jwt");
            AppLog.warn(ApiConfig.payServerUrl + "/pay/orderInfo参数:" + loggedParam + ":" + response.body + ":");
            // Sent as soon as the server answers and before the body is checked, so the handler
            // hears it even when the order data turns out to be bad.
            handler.sendEmptyMessage(111);
            if (response.body == null) {
                throw new Exception("账单服务器异常: 返回的订单数据是null");
            } else {
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                try {
                    byte[] sd_bytes = response.body.getBytes("UTF-8");
                    if (sd_bytes != null && sd_bytes.length > 0) {
                        String to_sdk = new String(sd_bytes, "UTF-8");
                        Log.e("get server pay params:", to_sdk);
                        JSONObject json = new JSONObject(to_sdk);
                        // The datas field holds a JSON string, so it is parsed a second time to
                        // reach the pay fields.
                        JSONObject payParams = new JSONObject(json.getString("datas"));
                        // A retcode key marks an error reply, and its retmsg becomes the message
                        // thrown to the caller.
                        if (null != payParams && !payParams.has("retcode")) {
                            PayReq req = new PayReq();
                            // Each server key maps onto the matching PayReq field; getString
                            // throws if a key is missing, and the catch below turns that into the
                            // JSON error.
                            req.appId = payParams.getString("appid");
                            req.partnerId = payParams.getString("partnerid");
                            req.prepayId = payParams.getString("prepayid");
                            req.nonceStr = payParams.getString("noncestr");
                            req.timeStamp = payParams.getString("timestamp");
                            req.packageValue = payParams.getString("packageStr");
                            req.sign = payParams.getString("sign");
                            req.extData = "app data";
                            Log.d("WECHATPAY", String.valueOf(msgApi.sendReq(req)));
                        } else {
                            Log.d("PAY_GET", "返回错误" + payParams.getString("retmsg"));
                            throw new Exception("账单服务器返回数据错误:" + payParams.getString("retmsg"));
                        }
                    } else {
                        Log.d("PAY_GET", "服务器请求错误:");
                        throw new Exception("账单服务器错误:");
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    throw new Exception("账单服务器返回JSON数据异常:" + e.getMessage());
                }
            }
        }
    }

    public void startWechatPayAsync(String rechargeAmount, BillType billType, String plateNum, Activity activity, Handler handler) {
        new WechatPaymentThread(this,rechargeAmount,billType,plateNum,activity,handler).start();
    }
}

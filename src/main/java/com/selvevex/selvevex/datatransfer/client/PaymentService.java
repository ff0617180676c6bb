/*
 * Starts Alipay payments and related account calls. startPayment passes its arguments and this
 * instance to an AlipayPaymentThread and starts it. pay posts a form carrying the saved JWT to the
 * order-info endpoint, then hands the returned order string to an AlipayPayer built with the
 * activity and handler. authV2 runs AlipayAuthTask on a new thread; the remaining methods are
 * HttpClient posts.
 */
package com.selvevex.selvevex.datatransfer.client;

import android.app.Activity;
import android.os.Handler;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.alipay.AlipayPayer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.HttpClient;
import com.selvevex.selvevex.datatransfer.domain.BillType;
import com.selvevex.selvevex.datatransfer.domain.PayType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentService {
    private HttpClient api = new HttpClient();

    public PaymentService() {
    }

    public void startPayment(String rechargeMoney, BillType rechargeType, String plateNumber, Activity activity, final Handler handleCallback) {
        AlipayPaymentThread paymentRequestThread = new AlipayPaymentThread(this, rechargeMoney, rechargeType, plateNumber, activity, handleCallback);
        paymentRequestThread.start();
    }

    /**
     * Waits for the postForm response before going on. Any failure, including a refusal by the
     * server, reaches the caller as an exception.
     */
    public void pay(String rechargeMoney, BillType rechargeType, String plateNum, Activity activity, final Handler handleCallback) throws Exception {
        Map<String, String> paramsMap = new HashMap<>();
        // If no JWT is stored, an empty string is sent instead of leaving the parameter out.
        paramsMap.put("jwt", PreferenceStore.getInstance().getString("JWT", ""));
        paramsMap.put("payWay", PayType.ALIPAY.getValue());
        paramsMap.put("rechargeMoney", rechargeMoney);
        paramsMap.put("type", rechargeType.toString());
        // plateNum is sent only for parking consumption; for other bill types the argument is
        // ignored.
        if (BillType.PARKING_CONSUMPTION == rechargeType) {
            paramsMap.put("plateNum", plateNum);
        }
        AppLog.warn(ApiConfig.API_BASE+ "/pay/orderInfo"+"参数:");
        HttpClient.Response httpResponse = api.postForm(ApiConfig.API_BASE +"/pay/orderInfo"+"?", paramsMap);
        // The token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(paramsMap);
        loggedParams.remove("jwt");
        AppLog.warn(ApiConfig.API_BASE+ "/pay/orderInfo"+"参数:" + loggedParams + ":" + httpResponse.body + ":");
        JSONObject jsonObject = new JSONObject(httpResponse.body);
        // A code of 0 means the order was refused: its msg becomes the exception message and the
        // payment never starts. Any other code goes on and expects datas.orderString; if that is
        // absent, a JSONException is thrown.
        if (jsonObject.getInt("code") == 0) {
            throw new Exception(jsonObject.getString("msg"));
        } else {
            AppLog.warn("======调用支付宝===========");
            AlipayPayer alipayPayer = new AlipayPayer(activity, handleCallback);
            alipayPayer.payV2(jsonObject.getJSONObject("datas").getString("orderString"));
        }

    }

    /**
     * Returns at once; the authorization result arrives later on the handler as message 10006.
     */
    public static void authV2(final String authInfo, final Handler handler,final Activity context) {
        final AlipayAuthTask authTask = new AlipayAuthTask(context,authInfo, handler);
        Thread t = new Thread(authTask);
        t.start();
    }

    public static void getAuthString(Handler handleCallback) {

        HttpClient.post("/alipay/getAuthStr", (com.alibaba.fastjson.JSONObject) null, handleCallback, 232);

    }

    public static void setAlipayUserId(Handler handleCallback, String alipayUserId) {

        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("alipayiUserId", alipayUserId);

        HttpClient.post("/user/alipay/setUserId", params, handleCallback, 234);

    }
}

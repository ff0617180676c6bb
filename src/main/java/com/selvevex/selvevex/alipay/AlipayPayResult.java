/*
 * Copies resultStatus and result from the SDK's result map; a null map leaves both null, and a
 * missing key gives null too.
 */
package com.selvevex.selvevex.alipay;

import java.util.Map;

/**
 * The result map of an Alipay payment: resultStatus ("9000" = paid) and result.
 */
public class AlipayPayResult {

    private String resultStatus;
    private String result;

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

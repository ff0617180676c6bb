package com.selvevex.selvevex.alipay;

import java.util.Map;

/**
 * Alipay's pay result map: "resultStatus" ("9000" = paid) and "result".
 */
public class AlipayPayResult {
    private final String resultStatus;
    private final String result;

    public AlipayPayResult(Map<String, String> rawResult) {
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

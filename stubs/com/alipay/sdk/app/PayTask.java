// Stand-in for the Alipay SDK's PayTask (a billing service, not reachable here). It answers
// "not paid" (resultStatus 6001) unless a test's own call sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

  private static Map<String, String> answer;
  public static String lastOrder;

  public static void setAnswerForTest(Map<String, String> result) {
    answer = result;
  }

  static Map<String, String> unpaid() {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", "6001");
    result.put("result", "");
    result.put("memo", "cancelled");
    return result;
  }

  public PayTask(Activity activity) {
  }

  /**
   * Pays nothing: keeps orderInfo and returns the set answer; Alipay runs its payment flow.
   */
  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    lastOrder = orderInfo;
    return answer != null ? new HashMap<>(answer) : unpaid();
  }
}

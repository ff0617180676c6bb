// Stand-in for the Alipay SDK's AuthTask (a sign-in service, not reachable here). It answers
// "not authorised" (resultStatus 6001) unless a test's own call sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

  private static Map<String, String> answer;

  public static void setAnswerForTest(Map<String, String> result) {
    answer = result;
  }

  public AuthTask(Activity activity) {
  }

  /**
   * Runs no Alipay sign-in; returns the set answer.
   */
  public Map<String, String> authV2(String authInfo, boolean showLoading) {
    return answer != null ? new HashMap<>(answer) : PayTask.unpaid();
  }
}

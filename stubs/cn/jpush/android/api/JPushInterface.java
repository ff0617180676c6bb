// Stand-in for JPush's client API (push service, not reachable here): setAliasAndTags calls back
// on the main looper with resultCode (0 = success, set by a test).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

  public static int resultCode = 0;

  /**
   * Registers nothing; the callback gets resultCode, not JPush's service answer.
   */
  public static void setAliasAndTags(
      Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
    final int code = resultCode;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          callback.gotResult(code, alias, tags);
        }
      }
    });
  }
}

/*
 * Handles quick-login replies. It always hides the loading indicator, then treats what 1 as the
 * login result and what 2 as the captcha request. On login success it parses the reply into a
 * User, saves the token and phone, and replaces the screen with MainActivity. On captcha success
 * it starts a two-minute resend countdown on tvIdCode.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.CaptchaCountdownTimer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.service.DataCache;

class RapidEnrollmentHandler extends Handler {
    final RapidEnrollmentActivity activity;

    RapidEnrollmentHandler(RapidEnrollmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dismissLoading();
        switch(msg.what) {
            case 1:
                Intent intent;
                if(msg.arg1 == 1) {
                    AppLog.info("快速登录成功");

                    //解析json 获取jwt,用户名
                    DataCache dataCache = DataCache.getInstance(this.activity);
                    // This parse is outside the try, so malformed JSON throws here and nothing is
                    // stored and no navigation happens.
                    User user = JSON.parseObject(msg.obj.toString(), User.class);


                    //保存jwt和用户名
                    try {
                        PreferenceStore.getInstance().put("JWT",user.getJwt());
                        PreferenceStore.getInstance().put("USER",user.getPhone());
                        // The cache gets the phone typed on the screen, while "USER" gets the
                        // phone from the server's reply; the two can differ.
                        dataCache.put("telphone", this.activity.phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    intent = new Intent(this.activity, MainActivity.class);
                    this.activity.startActivity(intent);
                    // The activity is finished so Back from MainActivity does not return to quick
                    // login.
                    this.activity.finish();
                } else {
                    this.activity.showMessage(msg.obj.toString());
                }
                break;
            case 2:
                if(msg.arg1 == 1) {
                    // 120000L and 1000L are two minutes and one second in milliseconds, about 120
                    // ticks.
                    CaptchaCountdownTimer timer = new CaptchaCountdownTimer(this.activity.tvIdCode, 120000L, 1000L);
                    timer.start();
                } else {
                    // Unlike a failed login, a failed captcha shows a fixed string resource, not
                    // the server's text.
                    this.activity.showMessage(this.activity.getString(R.string.get_passcode_fail));
                }
        }

        super.handleMessage(msg);
    }
}

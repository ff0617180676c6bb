/*
 * Handles the replies for the forgot-password screen, hiding the loading indicator first for every
 * message. what 2 is the captcha request, which starts the resend countdown on tvIdCode. what 224
 * is the reset, which closes the screen on success.
 */
package com.selvevex.selvevex.ui.account;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.common.util.CaptchaCountdownTimer;
import com.selvevex.selvevex.common.util.PreferenceStore;

class ForgetPWDHandler extends Handler {
    final ForgetPWDActivity activity;

    ForgetPWDHandler(ForgetPWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CaptchaCountdownTimer timer;
        this.activity.dismissLoading();
        // Any other what value only hides the loading indicator.
        switch(msg.what) {
            case 2:
                if(msg.arg1 == 1) {
                    // 120000L and 1000L are two minutes and one second in milliseconds, so the
                    // countdown runs about 120 one-second ticks.
                    timer = new CaptchaCountdownTimer(this.activity.tvIdCode, 120000L, 1000L);
                    timer.start();
                } else {
                    this.activity.showMessage(msg.obj.toString());
                }
                break;
            case 224:
                if(msg.arg1 == 1) {
                    // Overwrites the stored JWT entry with an empty string before closing, so the
                    // next screen finds no saved token value from before the reset.
                    PreferenceStore.getInstance().put("JWT", "");
                    this.activity.finish();
                    this.activity.showMessage("密码重置成功，请重新登录!");
                } else {
                    this.activity.showMessage("密码重置失败");
                }
        }

        super.handleMessage(msg);
    }
}

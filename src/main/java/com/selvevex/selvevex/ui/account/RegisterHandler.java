package com.selvevex.selvevex.ui.account;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.common.util.CaptchaCountdownTimer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.service.DataCache;

/**
 * Handles RegisterActivity's server replies and always hides the loading indicator first. what 1
 * is registration: on success it parses a User, caches and saves its phone and token, and shows a
 * dialog whose buttons RegisterConfirmListener and RegisterCancelListener handle. what 2 is the
 * captcha request, which starts a one-minute countdown on tvIdCode.
 */
class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dismissLoading();
        switch(msg.what) {
            case 1:
                if(msg.arg1 == 1) {
                    AppLog.info("注册成功");

                    //解析json 获取jwt,用户名
                    DataCache dataCache = DataCache.getInstance(this.activity);
                    // Parsing happens outside any try, so malformed JSON throws before anything is
                    // stored or the dialog appears.
                    User user = JSON.parseObject(msg.obj.toString(), User.class);
                    dataCache.put("use", user.getPhone());

                    //用户信息持久化
                    PreferenceStore.getInstance().put("JWT",user.getJwt());
                    PreferenceStore.getInstance().put("USER",user.getPhone());

                    ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                    confirmDialog.show("恭喜！注册成功", "进入首页", new RegisterConfirmListener(this), new RegisterCancelListener(this));

                } else {
                    // On failure msg.obj must be non-null; its text follows the "错误：" prefix.
                    this.activity.showMessage("错误：" + msg.obj.toString());
                }
                break;
            case 2:
                if(msg.arg1 == 1) {
                    // 60000L and 1000L are one minute and one second in milliseconds, about 60
                    // ticks. This is half the countdown used by the other account screens.
                    CaptchaCountdownTimer timer = new CaptchaCountdownTimer(this.activity.tvIdCode, 60000L, 1000L);
                    // Padding is in pixels and is set before the timer starts changing the view.
                    this.activity.tvIdCode.setPadding(3,3,3,3);
                    timer.start();
                } else {
                    this.activity.showMessage(msg.obj.toString());
                }
        }

        super.handleMessage(msg);
    }
}

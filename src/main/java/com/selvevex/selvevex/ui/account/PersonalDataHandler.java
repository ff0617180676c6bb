/*
 * Updates PersonalDataActivity's views from messages by their code: plate number, avatar, Alipay
 * bind state, RPC replies and auto-pay authorization. The progress indicator is dismissed first
 * for every message. Auto-pay takes two codes here: an ALIPAY_AUTH_STRING success hands its string
 * to PaymentService.authV2, and an SDK_ALIPAY_AUTH result with status 9000 and code 200 passes the
 * open id to PaymentService.setAlipayUserId. For most codes arg1 of 1 marks success.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.alipay.AlipayAuthResult;
import com.selvevex.selvevex.common.util.ImageLoader;
import com.selvevex.selvevex.datatransfer.client.PaymentService;

import java.util.Map;

class PersonalDataHandler extends Handler {

    final static int MODIFY_PLATE_NUM_MSG = 1;// 修改车牌号
    final static int REFRSH_AVATAR = 2; // 更换头像

    final static int REFRESH_ZHIFUBAO_STATE_MSG = 234; // 刷新支付宝绑定状态

    /**
     * obj and arg1 of these replies go unchanged to activity.onRpcResponse, which decides what
     * they mean.
     */
    final static int RPC_GET_RESPONSE = 900; // RPC response;

    final static int ALIPAY_AUTH_STRING=232;
    // 自动缴费授权结果
    final static int SDK_ALIPAY_AUTH = 10006;

    final PersonalDataActivity activity;

    PersonalDataHandler(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so even an unknown code closes the progress indicator.
        activity.dismissProgress();
        switch (msg.what) {
            case MODIFY_PLATE_NUM_MSG:
                // On success obj holds the plate to format; on failure its text is shown and the
                // row falls back to the unbound label.
                if (msg.arg1 == 1) {
                    activity.tv_carnumber.setText(activity.formatPlateNum(msg.obj.toString()));
                } else {
                    activity.showToast(msg.obj.toString());
                    activity.tv_carnumber.setText("未绑定");
                }
                break;
            case REFRSH_AVATAR:
                if (msg.arg1 == 1) {
                    // obj must be a String here, since it is cast before loading.
                    ImageLoader.loadImage((String) msg.obj, activity.iv_personal_icon);
                    // 刷新详情页中的头像
                     Intent intent = new Intent();
                    intent.setAction("REFRSH_AVATAR_ACTION");
                     activity.sendBroadcast(intent);
                    activity.showToast(activity.getString(R.string.modify_avatar_success));
                } else {
                    activity.showToast(activity.getString(R.string.modify_avatar_fail));
                }
                break;
            case REFRESH_ZHIFUBAO_STATE_MSG:
                // isBinding tells whether the reply is for a bind or an unbind; the check box
                // changes only on success, so a failure leaves it unchanged.
                if (!activity.isBinding) {
                    if (msg.arg1 == 1) {
                        activity.showToast(activity.getString(R.string.unbind_success));
                        activity.checkBox.setChecked(false);
                    } else {
                        activity.showToast(activity.getString(R.string.unbind_fail));
                    }
                    // This return skips super.handleMessage, while the bind branch breaks and
                    // still reaches it.
                    return;
                } else {
                    if (msg.arg1 == 1) {
                        activity.checkBox.setChecked(true);
                        activity.showToast(activity.getString(R.string.bind_success));
                    } else {
                        activity.showToast(activity.getString(R.string.bind_fail));
                    }
                }
                break;
            case RPC_GET_RESPONSE:
                // obj must not be null here, because toString is called on it.
                activity.onRpcResponse(msg.arg1, msg.obj.toString());
                break;

            case SDK_ALIPAY_AUTH:
                // obj must be a Map; the String-to-String part of the cast is not checked at run
                // time.
                AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                // resultStatus 为“9000”且 resultCode 为“200”时代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    activity.showToast(activity.getString(R.string.get_auto_success));
                    // 授权成功后，用 alipay_open_id 作为用户的自动扣款 id
                    PaymentService.setAlipayUserId(activity.handler, authResult.getAlipayOpenId());
                } else {
                    // 其他状态值则为授权失败
                    activity.showToast(activity.getString(R.string.get_auto_fail));
                }

                break;

            case ALIPAY_AUTH_STRING:
                if (msg.arg1 == 1) {
                    // On success obj holds the string passed to authV2 along with the activity's
                    // handler and the activity itself.
                    PaymentService.authV2(msg.obj.toString(), activity.handler, activity);
                } else {
                    activity.showToast(activity.getString(R.string.get_auto_fail));
                }
                break;
        }
        // Reached after every case except an unbind reply, which returned early.
        super.handleMessage(msg);
    }
}

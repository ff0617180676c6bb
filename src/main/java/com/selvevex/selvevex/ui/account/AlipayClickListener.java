/*
 * Toggles the Alipay binding from the personal data screen. An unchecked box starts binding by
 * requesting an auth string, and a checked box first asks the user to confirm the unbind.
 */
package com.selvevex.selvevex.ui.account;

import android.view.View;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.datatransfer.client.PaymentService;

class AlipayClickListener implements View.OnClickListener {
    final PersonalDataActivity activity;

    AlipayClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLog.info(this.activity.isBinding + " = isCheck");
        // bind alipay account
        if(!this.activity.checkBox.isChecked()) {
            // isBinding is set true here and false on the confirmed unbind path.
            this.activity.isBinding = true;
            this.activity.showLoading();

            // The reply is delivered to the activity's handler.
            PaymentService.getAuthString(this.activity.handler);
        } else {
            // Both dialog listeners receive this listener and reach the activity through its
            // field.
            this.activity.confirmDialog.show("温馨提示", "确定要解除绑定的支付宝账号?", new UnbindConfirmListener(this), new UnbindCancelListener(this));
        }

    }
}

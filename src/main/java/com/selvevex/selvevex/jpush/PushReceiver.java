/*
 * Receives push broadcasts from the JPush SDK and ignores them while the PUSH_SWITCH preference is
 * off. Otherwise it dispatches on the intent action. Registration, notification-received and
 * unknown actions are only logged. Custom messages have their extras JSON matched to an event type
 * by its stateId, deserialized into that type's event class, and posted on the default EventBus.
 * Exceptions thrown while handling an action are logged instead of propagating out of onReceive.
 */
package com.selvevex.selvevex.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.domain.event.EventType;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class PushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Looked up only on the first broadcast and cached in the field for later calls on the
        // same receiver instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // getExtras can return null. Every use of the bundle sits inside the try below, so a
        // missing bundle ends as a logged exception.
        Bundle bundle = intent.getExtras();

        // The default is true, so pushes are handled until the preference has been saved as false.
        boolean isOpen = PreferenceStore.getInstance().getBoolean("PUSH_SWITCH",true);

        AppLog.info("onReceive - " + intent.getAction() + " isOpen = " + isOpen);


        // The switch is checked before any action branch, so while it is off even registration ids
        // and custom messages are dropped, with only the line above logged.
        if (!isOpen) {
            return;
        }

        try {
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                AppLog.info("[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                AppLog.info("收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.MESSAGE"));
                postEvent(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                AppLog.info("收到了通知");
                AppLog.info("extras : " + bundle.getString("cn.jpush.android.ALERT"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                AppLog.info("用户点击打开了通知");
                handleNotificationOpened(context, bundle);

            } else {
                AppLog.info("Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }


    private void postEvent(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        AppLog.info("extras : " + extras);

        if (StringUtils.isNotEmpty(extras)) {
            // extras must be a JSON object, or parsing throws and is caught in onReceive. If the
            // stateId key is absent, null is passed on to EventType.instanceOf.
            String stateId = JSONObject.parseObject(extras).getString("stateId");
            EventType eventType = EventType.instanceOf(stateId);
            // A stateId with no matching event type is dropped silently without posting anything.
            if (eventType != EventType.UNDEFINED) {
                // The whole extras object is mapped onto the event class, so the event's fields
                // must sit at the top level next to stateId.
                Object event = JSONObject.parseObject(extras, eventType.getEventClass());
                // The event goes to the default EventBus instance; which thread each subscriber
                // runs on depends on that subscriber's own thread mode.
                EventBus.getDefault().post(event);
            }
        }
    }

    // 点击通知后暂不处理
    private void handleNotificationOpened(Context context, Bundle bundle) {
    }

}

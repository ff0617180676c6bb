package com.selvevex.selvevex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selvevex.selvevex.AppLog;

// 广播接收器：监听时间和开机广播，并确保计时服务已启动
public class SysStartSer extends BroadcastReceiver {

        /**
         * Starts TimerService on the time-tick or boot action it registers for, when the static
         * running flag is false; any other action is only logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.warn("===============================================SysStartSer onReceive:" + intent.getAction().toString());
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

                if (isRunning()) {
                    AppLog.warn("timetick SysStartSer:服务已经启动:3");
                } else {
                    context.startService(new Intent(context, TimerService.class));
                    AppLog.warn("timetick SysStartSer:服务未启动:4");
                }
            }
            else {

                AppLog.warn("未知广播:" + intent.getAction().toString());

            }
        }

    /**
     * 启动服务
     */
    public void startTimerService(Context context) {

        // The check reads TimerService.running, which TimerService.onStartCommand sets and onDestroy
        // clears.
        if (isRunning()) {
            AppLog.warn("==========================startServece 启动已经服务");
        } else {
            context.startService(new Intent(context, TimerService.class));
            AppLog.warn("================startServece 启动服务");

        }
    }


    // 注册每分钟时间广播和开机广播
    public void registerReceivers() {

        AppLog.warn("registerTimetick===============");
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // Both filters register this same receiver object, so the single unregisterReceiver call
        // below removes both registrations.
        ContextManager.getAppContext().registerReceiver(this, filter);


        IntentFilter filterB = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
        ContextManager.getAppContext().registerReceiver(this, filterB);

    }

    public void unregisterReceivers() {

        AppLog.warn("unRegisterTimetick" );

        ContextManager.getAppContext().unregisterReceiver(this);

    }

    /**
     * TimerService sets this flag in onStartCommand and clears it in onDestroy.
     */
    public static boolean isRunning() {
        return TimerService.running;
    }



}

/*
 * Counts elapsed seconds while the service runs and publishes the count and its "hh:mm:ss" text in
 * static fields. onStartCommand creates a shared daemon Timer if none exists, sets the running
 * flag and schedules a fixed-rate task that, after delay ms and then every period ms, starts a new
 * thread calling tick. tick updates the count and text under a class lock and sends message 3 to
 * the handler when one is set. onDestroy cancels and drops the timer and clears the running flag.
 */
package com.selvevex.selvevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.selvevex.selvevex.AppLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class TimerService extends Service {
    /**
     * At the default 1000 ms each scheduled task adds one to elapsedSeconds per second.
     */
    public static long period = 1000L;          //计时器的周期
    public static long delay = 100L;            //计时器延迟时间 /毫秒/
    private static Timer timer = null;          //定义一个计时器
    private static ScheduledExecutorService executor = null;
    public static int elapsedSeconds  = 0;      //计时器计数
    public static String elapsedText;           //计时文本
    public static boolean running = false;
    public static Runnable tickTask = null;
    /**
     * tick sends only when this is non-null.
     */
    public static Handler handler = null;
    public static int counter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        AppLog.info(".......onStart.........");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info(".......onStartCommand.........");
        // The Timer is static and reused until onDestroy, and every onStartCommand schedules one
        // more fixed-rate task, so each extra start adds one more tick per period.
        if (timer == null)
            timer = new Timer(true);
        running = true;
        try {
            // Fixed rate keeps runs on the original schedule, so late runs are made up in quick
            // succession; an exception from scheduling, such as on a cancelled timer, is caught
            // and printed.
            timer.scheduleAtFixedRate(new TimerTask() {
                                          public void run() {
                                              // Each tick runs on a fresh thread, so a slow tick
                                              // does not hold up the timer thread.
                                              new Thread() {
                                                  public void run() {
                                                      tick();
                                                  }
                                              }.start();
                                          }

                                      }

                    , delay, period);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.info(".......onUnbind.........");
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        AppLog.info(".......onRebind.........");
    }

    @Override
    public void onDestroy() {
        // A cancelled Timer takes no more tasks, so the next start makes a new one.
        timer.cancel();
        timer = null;
        running = false;
        AppLog.info(".......onDestroy.........");
    }

    //计时器每秒执行的主程序
    public void tick() {

        // Ticks may overlap on their threads, so the count is taken under one lock.
        synchronized (TimerService.class) {
            elapsedSeconds += 1;//每次加一
            elapsedText = formatTime(elapsedSeconds);
        }

        if (handler != null) {
            Message msg = new Message();               //在工作线程中向主线程发消息
            msg.what = 3;
            handler.sendMessage(msg);//发送消息
        }
    }

    /**
     * Formats a second count as hh:mm:ss with each part padded to two digits; hours above 99 keep
     * all their digits, so 360000 gives "100:00:00".
     */
    public static String formatTime(int sdt) {
        String outTime = "";
        int hh = 0;
        int mm;
        int ss;
        if (sdt < 10) {
            outTime = "00:00:0" + sdt;

        } else if (sdt < 60) {
            outTime = "00:00:" + sdt;
        } else if (sdt < 3600) {
            // Example 75: mm = 1 and ss = 15, giving "00:01:15".
            mm = sdt / 60;
            ss = sdt - mm * 60;
            if (mm < 10) {
                if (ss < 10) {
                    outTime = "00:0" + mm + ":0" + ss;

                } else {
                    outTime = "00:0" + mm + ":" + ss;
                }
            } else {
                if (ss < 10) {
                    outTime = "00:" + mm + ":0" + ss;

                } else {
                    outTime = "00:" + mm + ":" + ss;

                }
            }
        } else {

            // Example 3725: hh = 1, mm = (3725 - 3600) / 60 = 2, ss = 3725 - 3600 - 120 = 5,
            // giving "01:02:05".
            hh = sdt / 3600;//小时
            mm = (sdt - hh * 3600) / 60;//分钟
            ss = sdt - hh * 3600 - mm * 60;//秒

            if (hh < 10) {
                if (mm < 10) {
                    if (ss < 10) {
                        outTime = "0" + hh + ":0" + mm + ":0" + ss;

                    } else {
                        outTime = "0" + hh + ":0" + mm + ":" + ss;
                    }
                } else {
                    if (ss < 10) {
                        outTime = "0" + hh + ":" + mm + ":0" + ss;

                    } else {
                        outTime = "0" + hh + ":" + mm + ":" + ss;

                    }
                }
            } else {

                if (mm < 10) {
                    if (ss < 10) {
                        outTime = hh + ":0" + mm + ":0" + ss;

                    } else {
                        outTime = hh + ":0" + mm + ":" + ss;
                    }
                } else {
                    if (ss < 10) {
                        outTime = hh + ":" + mm + ":0" + ss;

                    } else {
                        outTime = hh + ":" + mm + ":" + ss;

                    }
                }
            }
        }
        return outTime;
    }
}

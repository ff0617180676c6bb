/*
 * Application subclass that publishes its application context through a static field, then
 * registers a SysStartSer for time-tick and boot broadcasts and starts the timer service;
 * termination unregisters that receiver.
 */
package com.selvevex.selvevex.service;

import android.app.Application;
import android.content.Context;

import com.selvevex.selvevex.AppLog;

public class ContextManager  extends Application {



    public static Context appContext = null;
    public static Context getAppContext() {
        return appContext;
    }

    public AppLog cache;

    SysStartSer sysStartSer=null;

    public void onCreate() {

        super.onCreate();
        // Filled before registerReceivers, which reads it through getAppContext.
        if (appContext == null) {
            appContext = this.getApplicationContext();
        }

          sysStartSer=new SysStartSer();

        sysStartSer.registerReceivers();
         sysStartSer.startTimerService(appContext);
        cache.warn("onCreate: End" );

    }

    @Override
    public void onTerminate() {

        super.onTerminate();


         sysStartSer.unregisterReceivers();
    }
}

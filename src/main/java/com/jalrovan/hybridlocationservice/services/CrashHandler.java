/*
 * Uncaught-exception handler tied to one location service: it writes the dying thread's name and
 * the stack trace to the Android log under the service's class name. It also records the trace
 * through Logger. It does nothing else.
 */
package com.jalrovan.hybridlocationservice.services;

import android.util.Log;

import com.jalrovan.hybridlocationservice.common.Logger;

/**
 * Logs what ends a location service's thread.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final LocationService service;

    CrashHandler(LocationService service) {
        this.service = service;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String trace = Log.getStackTraceString(throwable);
        Log.e(service.getClass().getSimpleName(), "thread " + thread.getName() + " died", throwable);
        Logger.record(service.getClass().getSimpleName() + " crash:" + trace);
    }
}

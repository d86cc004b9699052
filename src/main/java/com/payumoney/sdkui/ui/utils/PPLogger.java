/*
 * Hands out one lazily made shared instance, synchronized so that racing first calls create only
 * one, and logs exceptions at error level with their stack traces.
 */
package com.payumoney.sdkui.ui.utils;

import android.util.Log;

/**
 * Logs the UI library's caught exceptions.
 */
public class PPLogger {

    private static PPLogger instance;

    public static synchronized PPLogger getInstance() {
        if (instance == null) {
            instance = new PPLogger();
        }
        return instance;
    }

    public void e(String tag, Exception exception) {
        Log.e(tag, exception.toString(), exception);
    }
}

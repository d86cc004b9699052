/*
 * Stand-in for the core SDK's SdkLogger (com.payumoney.core is not part of this repository):
 * writes to the Android log under the tag SdkLogger.
 */
package com.payumoney.core.utils;

import android.util.Log;

public class SdkLogger {
    public static final String TAG = "SdkLogger";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}

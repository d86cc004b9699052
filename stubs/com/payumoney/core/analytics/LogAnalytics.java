/*
 * Stand-in for the core SDK's LogAnalytics (com.payumoney.core is not part of this repository):
 * the analytics service is not rebuilt; the event is written to the log.
 */
package com.payumoney.core.analytics;

import android.content.Context;

import com.payumoney.core.utils.SdkLogger;

import java.util.Map;

public class LogAnalytics {
    public static void logEvent(Context context, String event, Map attributes, String provider) {
        SdkLogger.d("Analytics event " + event + " " + attributes + " to " + provider);
    }
}

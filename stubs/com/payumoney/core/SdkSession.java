/*
 * Stand-in for the core SDK's SdkSession (com.payumoney.core is not part of this repository):
 * holds where the last OTP was sent.
 */
package com.payumoney.core;

import android.content.Context;

public class SdkSession {
    private static SdkSession instance;
    private String otpSentMobile;
    private String otpSentEmail;

    public static synchronized SdkSession getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public String getOtpSentMobile() {
        return otpSentMobile;
    }

    public void setOtpSentMobile(String otpSentMobile) {
        this.otpSentMobile = otpSentMobile;
    }

    public String getOtpSentEmail() {
        return otpSentEmail;
    }

    public void setOtpSentEmail(String otpSentEmail) {
        this.otpSentEmail = otpSentEmail;
    }
}

/*
 * Stand-in for the core SDK's PayUmoneyConstants (com.payumoney.core is not part of this
 * repository): the constants the UI library reads.
 */
package com.payumoney.core;

public class PayUmoneyConstants {
    public static final String SMS_PERMISSION_PACKAGE_NAME = "android.permission.RECEIVE_SMS";
    public static final String INTENT_FILTER_RECEIVE_SMS = "android.provider.Telephony.SMS_RECEIVED";
    public static final String ACTION_AUTO_READ_OTP = "com.payumoney.core.ACTION_AUTO_READ_OTP";
    public static final String INTENT_EXTRA_AUTO_OTP = "auto_otp";
    public static final String OTP_SENT_MESSAGE = "otp_sent_message";
    public static final String VERIFY_OTP = "verify_otp";
    public static final String SAVED_CARDS_LIST = "saved_cards_list";
    public static final String ACCOUNT_MOBILE = "account_mobile";
    public static final String ACCOUNT_EMAIL = "account_email";
    public static final String VERIFICATION_FAILED_MESSAGE = "verification_failed_message";
    public static final String VERIFICATION_BLOCKED_MESSAGE = "verification_blocked_message";
    public static final String SMS_HASH = "sms_hash";
    public static final String UPI = "UPI";
    public static final String UPI_INTENT = "UPI_INTENT";
    public static final String PM_VALIDATE_VPA_API_TAG = "PM_VALIDATE_VPA_API_TAG";
    /** Payment param keys the send-OTP call reads for where the OTP goes. */
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
}

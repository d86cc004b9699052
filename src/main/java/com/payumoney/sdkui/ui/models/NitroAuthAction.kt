package com.payumoney.sdkui.ui.models

/**
 * What a NitroAuthState reports to its listener: a user action or an answer of the OTP calls.
 */
enum class NitroAuthAction {
    REQUEST_OTP, ENTER_MANUALLY, VERIFY_OTP, RESEND_OTP, OTP_VERIFIED, AUTH_BLOCKED,
    VERIFY_FAILED, ADD_NEW_CARD, VALID_OTP_ENTERED, INVALID_OTP_ENTERED
}

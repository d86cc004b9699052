package com.payumoney.sdkui.ui.models

/**
 * The name of each step of account verification.
 */
enum class NitroAuthStates {
    UN_VERIFIED_STATE, AUTO_READ_OTP_STATE, MANUAL_OTP_STATE, VERIFIED_STATE, AUTH_BLOCKED_STATE
}

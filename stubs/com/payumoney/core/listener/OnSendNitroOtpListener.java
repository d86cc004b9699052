/*
 * Stand-in for the core SDK's OnSendNitroOtpListener (com.payumoney.core is not part of this
 * repository): the answers of PayUmoneySDK.sendNitroOtp.
 */
package com.payumoney.core.listener;

import com.payumoney.core.response.ErrorResponse;

public interface OnSendNitroOtpListener {
    void onSuccess(String response, String tag);

    void onFailureResponse(ErrorResponse response, String tag);

    void missingParam(String description, String tag);

    void onError(String response, String tag);
}

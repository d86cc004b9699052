/*
 * Stand-in for the core SDK's OnVerifyNitroOtpListener (com.payumoney.core is not part of this
 * repository): the answers of PayUmoneySDK.verifyNitroOtp.
 */
package com.payumoney.core.listener;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.response.ErrorResponse;

import java.util.ArrayList;

public interface OnVerifyNitroOtpListener {
    void onOtpVerifiedSuccessfully(ArrayList<CardDetail> cardsList);

    void onFailureResponse(ErrorResponse response, String tag);

    void missingParam(String description, String tag);

    void onError(String response, String tag);
}

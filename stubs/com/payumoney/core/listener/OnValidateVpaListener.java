/*
 * Stand-in for the core SDK's OnValidateVpaListener (com.payumoney.core is not part of this
 * repository): the answers of PayUmoneySDK.validateVPA.
 */
package com.payumoney.core.listener;

import com.payumoney.core.response.ErrorResponse;

public interface OnValidateVpaListener {
    void onSuccess(boolean isVpaValid, String apiTag);

    void onFailureResponse(ErrorResponse errorResponse, String apiTag);
}

/*
 * Stand-in for the core SDK's ErrorResponse (com.payumoney.core is not part of this repository):
 * the server's error code and message.
 */
package com.payumoney.core.response;

public class ErrorResponse {
    private final String errorCode;
    private final String message;

    public ErrorResponse(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

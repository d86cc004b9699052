/*
 * Stand-in for the core SDK's PaymentOptionDetails (com.payumoney.core is not part of this
 * repository): a payment's id, its enabled payment modes and the convenience fee of each mode.
 */
package com.payumoney.core.response;

import java.util.List;
import java.util.Map;

public class PaymentOptionDetails {
    private final String paymentID;
    private final List<String> enabledModes;
    private final Map<String, Double> convenienceFee;

    public PaymentOptionDetails(String paymentID, List<String> enabledModes, Map<String, Double> convenienceFee) {
        this.paymentID = paymentID;
        this.enabledModes = enabledModes;
        this.convenienceFee = convenienceFee;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public List<String> getEnabledModes() {
        return enabledModes;
    }

    public Map<String, Double> getConvenienceFee() {
        return convenienceFee;
    }
}

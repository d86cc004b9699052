/*
 * Stand-in for the core SDK's PaymentRequest (com.payumoney.core is not part of this
 * repository): what PayUmoneySDK.makePayment pays.
 */
package com.payumoney.core.request;

public class PaymentRequest {
    private String paymentID;
    private String pg;
    private String bankCode;
    private double convenienceFee;
    private String packageId;
    private String vpa;

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public double getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(double convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }
}

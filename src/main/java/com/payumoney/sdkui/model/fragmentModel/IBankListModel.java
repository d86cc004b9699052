/*
 * Declares requests for merchant payment options and for load-money payment options.
 */
package com.payumoney.sdkui.model.fragmentModel;

public interface IBankListModel{
    void getMerchantPaymentOption();
    void getLoadMoneyPaymentOption();
}

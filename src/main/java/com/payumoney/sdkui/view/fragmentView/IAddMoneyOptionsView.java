/*
 * View contract for picking how to add money: it can move to a bank list with a payment-options
 * string, report load-money or prepaid payment success, update the progress text, and flag a
 * failed payment-option validation.
 */
package com.payumoney.sdkui.view.fragmentView;

import com.payumoney.core.entity.TransactionResponse;

public interface IAddMoneyOptionsView extends IBaseView {

    void navigateToBankList(String resetPaymentOptionsString);

    void onLoadMoneySuccess(TransactionResponse transactionResponse);

    void onPrepaidPaySuccess(TransactionResponse transactionResponse);

    void updateProgressMsg(int strId);

    void onShowPaymentOptionValidationFailed();
}

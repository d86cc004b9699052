/*
 * View contract for an add-card payment screen: it shows field validation errors, updates the
 * progress text, and has separate success callbacks for gateway, split and load-money payments.
 */
package com.payumoney.sdkui.view.fragmentView;

import com.payumoney.core.entity.TransactionResponse;

public interface IAddCardNewFragmentView extends IBaseView {

    void showValidationError(int fieldId, int strId);

    void updateProgressMsg(int strId);

    void onPgPaymentSuccess(TransactionResponse transactionResponse);

    void onSplitPaySuccess(TransactionResponse transactionResponse);

    void onLoadMoneySuccess(TransactionResponse transactionResponse);
}

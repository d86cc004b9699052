/*
 * View contract for a CVV entry step: it reports load-money, prepaid and split payment success,
 * shows a validation error given the CVV string, and can show a network error, hide the keyboard
 * and update the progress text.
 */
package com.payumoney.sdkui.view.fragmentView;

import com.payumoney.core.entity.TransactionResponse;

public interface IGetCvvView extends IBaseView {

    void onLoadMoneySuccess(TransactionResponse transactionResponse);

    void onPrepaidPaySuccess(TransactionResponse transactionResponse);

    void showValidationError(String cvvNumber);

    void showNetWorkError();

    void hideKeyBoard();

    void onSplitPaySuccess(TransactionResponse transactionResponse);

    void updateProgressMsg(int strId);
}

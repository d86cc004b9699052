/*
 * Activity view callbacks for a successful gateway payment and for magic login success or
 * cancellation, added to the base view's progress and network-error methods.
 */
package com.payumoney.sdkui.view.activityView;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.view.fragmentView.IBaseView;

public interface ICitrusUIActivityView extends IBaseView {
    void onPgPaymentSuccess(TransactionResponse transactionResponse);

    void onMagicLoginCancelled();

    void onMagicLoginSuccess();
}

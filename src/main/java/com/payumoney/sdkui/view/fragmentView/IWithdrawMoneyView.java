/*
 * View contract for withdrawing money: it reports saved cash-out details, OTP verification
 * success, validation errors by two int ids and progress text.
 */
package com.payumoney.sdkui.view.fragmentView;

public interface IWithdrawMoneyView extends IBaseView {
    void onSaveCashOutInfoSuccess();

    void showValidationError(int errorTextId, int etErrorId);

    void onVerifyOtpSuccess();

    void updateProgressMsg(int strId);
}

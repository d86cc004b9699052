/*
 * View contract for a quick-pay screen that deals with login and membership before paying: it can
 * start a login activity with an int tag, show login errors by login type, and receive membership
 * and login status and magic login results. It also reports prepaid or split payment success,
 * invalid input, failed payment validation and progress text, and can move to the bank list.
 */
package com.payumoney.sdkui.view.fragmentView;

import com.payumoney.core.entity.TransactionResponse;

public interface IQuickPayNewFragmentView extends IBaseView {

    void navigateToBankListFragment();

    void startLoginActivity(int tag);

    void showLoginError(String loginType);

    void onPrepaidPaySuccess(TransactionResponse transactionResponse);

    void showInputValidError();

    void onIsCitrusMemberSuccess(Boolean isCitrusMember);

    void setUserLoginStatus(boolean isUserLoggedIn);

    void onSplitPaySuccess(TransactionResponse transactionResponse);

    void onMagicLoginSuccess();

    void onMagicLoginCancelled();

    void updateProgressMessage(int strId);

    void onPaymentValidationFailed();
}

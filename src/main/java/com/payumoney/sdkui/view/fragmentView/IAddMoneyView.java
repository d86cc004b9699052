/*
 * View contract for an add-money screen that shows a balance, hides the keyboard, shows errors by
 * int id and moves on to add-money options.
 */
package com.payumoney.sdkui.view.fragmentView;

import com.payumoney.core.entity.Amount;

public interface IAddMoneyView extends IBaseView {

    void showBalance(Amount totalAmount);

    void hideKeyboard();

    void showErrorMessage(int errorId);

    void navigateToAddMoneyOptions(String placeml, String CitrusSelectedLang);
}

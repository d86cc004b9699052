/*
 * Base contract that every other view interface here extends, for showing and hiding progress and
 * reporting that there is no network.
 */
package com.payumoney.sdkui.view.fragmentView;

public interface IBaseView {
    void showProgress(int strId);

    void hideProgress();

    void showNoNetworkError();
}

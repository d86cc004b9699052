package com.payumoney.sdkui.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hands the text after each change to the listener together with the view it belongs to.
 */
public class CustomTextWatcher implements TextWatcher {

    private final View view;
    private final CustomTextWatcherListener listener;

    public CustomTextWatcher(View view, CustomTextWatcherListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.afterTextChanged(view, s.toString());
    }
}

/*
 * Callbacks through which text-entry code asks its host for a BIN lookup, bank reset, text
 * handling or input filters.
 */
package com.payumoney.sdkui.ui.events;

import android.text.InputFilter;

public interface OnSchemeChangeListener {
    public void callBinService();
    public void resetBankToDefault();
	public void onTextChanged(CharSequence s, int start, int count);
	public void setInputFilterForEditText(InputFilter[] filters);
}

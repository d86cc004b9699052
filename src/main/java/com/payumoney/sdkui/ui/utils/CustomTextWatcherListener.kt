package com.payumoney.sdkui.ui.utils

import android.view.View

interface CustomTextWatcherListener {
    /**
     * Called with the watched view, so one listener can tell several fields apart by id.
     */
    fun afterTextChanged(view: View?, text: String?)
}

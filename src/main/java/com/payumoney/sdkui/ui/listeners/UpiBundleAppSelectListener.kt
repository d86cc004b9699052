/*
 * Reports a picked UPI app together with the position it was picked at.
 */
package com.payumoney.sdkui.ui.listeners

import com.payumoney.core.models.PackageBean

interface UpiBundleAppSelectListener {
    fun onUpiBundleAppSelected(packageBean: PackageBean, position: Int)
}

/*
 * Reports that a UPI app was picked, or that VPA entry was chosen.
 */
package com.payumoney.sdkui.ui.listeners

import com.payumoney.core.models.PackageBean

interface UpiAppOnSelectListener {
    fun onUpiAppSelected(packageBean: PackageBean)

    fun onEnterVpaClicked()
}

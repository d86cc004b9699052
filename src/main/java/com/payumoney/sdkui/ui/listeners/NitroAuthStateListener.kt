/*
 * Callback by which auth states report a user action, with optional data.
 */
package com.payumoney.sdkui.ui.listeners

import com.payumoney.sdkui.ui.models.NitroAuthAction

interface NitroAuthStateListener {
    fun onActionPerformed(action: NitroAuthAction?, data: HashMap<String, Any?>?)
}

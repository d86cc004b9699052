/*
 * Terminal state after verification. It has no button text, no UI and no task, always enables the
 * payment button, and returns null from goToNextState for every action.
 */
package com.payumoney.sdkui.ui.states

import android.app.Activity
import android.view.View
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates

class VerifiedState : NitroAuthState() {

    override fun getCheckoutScreenButtonText(): String? {
        return null
    }

    override fun enablePaymentButton(): Boolean {
        return true
    }

    override fun goToNextState(action: NitroAuthAction): NitroAuthState? {
        return null
    }

    override fun createUi(activity: Activity): View? {
        return null
    }

    override fun getNitroAuthStateName(): NitroAuthStates {
        return NitroAuthStates.VERIFIED_STATE
    }

    override fun executeCurrentStateTask(data: Map<String, Any?>?) {

    }

}

/*
 * Starting state before the account is verified. It shows a static layout, always enables its
 * "VERIFY ACCOUNT" button and runs no task. Its only logic is choosing which OTP state follows.
 */
package com.payumoney.sdkui.ui.states

import android.app.Activity
import android.view.View
import com.payumoney.core.PayUmoneyConfig
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.utils.SdkHelper
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates
import com.payumoney.sdkui.ui.utils.Utils

class UnVerifiedState : NitroAuthState() {

    override fun getCheckoutScreenButtonText(): String {
        return "VERIFY ACCOUNT"
    }

    override fun enablePaymentButton(): Boolean {
        return true
    }

    /**
     * Any action other than REQUEST_OTP goes straight to AutoReadOtpState without permission
     * checks.
     */
    override fun goToNextState(action: NitroAuthAction): NitroAuthState? {
        return when (action) {
            NitroAuthAction.REQUEST_OTP -> {
                resolveOtpState()
            }
            else -> AutoReadOtpState()
        }
    }

    /**
     * Checks in order. If SMS permission is granted, the next state is AutoReadOtpState.
     * Otherwise, if the permission package check passes and config allows requesting permission,
     * the flow stays in this state. Otherwise it moves to ManualOtpState. Relies on context from
     * createUi; if context is null, the helpers receive null.
     */
    private fun resolveOtpState() : NitroAuthState {
        if(Utils.isSmsPermissionGranted(context?.applicationContext)) {
            return AutoReadOtpState()
        } else if (
            SdkHelper.hasPermission(context?.applicationContext,PayUmoneyConstants.SMS_PERMISSION_PACKAGE_NAME) &&
                !PayUmoneyConfig.getInstance().isDontRequestSmsPermission) {
            return this
        }
        return ManualOtpState()

    }

    override fun createUi(activity: Activity): View? {
        context = activity
        return activity.getLayoutInflater().inflate(R.layout.layout_unverified_state, null)
    }

    override fun getNitroAuthStateName(): NitroAuthStates {
        return NitroAuthStates.UN_VERIFIED_STATE
    }

    override fun executeCurrentStateTask(data: Map<String, Any?>?) {

    }

}

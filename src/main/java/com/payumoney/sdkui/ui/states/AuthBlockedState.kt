/*
 * Final auth state, shown when verification is blocked. It disables the payment button, leads to
 * no further state and offers only an add-new-card action, which it reports through the state
 * listener. createUi inflates the layout and keeps its two text views, and executeCurrentStateTask
 * later fills them from the data map. createUi must run first; otherwise the safe calls leave the
 * views unchanged.
 */
package com.payumoney.sdkui.ui.states

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates
import com.payumoney.sdkui.ui.utils.Utils
import com.payumoney.sdkui.ui.widgets.CustomDrawableTextView

class AuthBlockedState(): NitroAuthState() {

    var tvAuthFailedMessage: TextView? = null
    var tvAccountEmailOrMobile: TextView? = null

    override fun getCheckoutScreenButtonText() : String {
        return "PAY NOW"
    }

    override fun enablePaymentButton() : Boolean {
        return false
    }

    /**
     * Returns null for every action, so no transition leads out of this state.
     */
    override fun goToNextState(action: NitroAuthAction): NitroAuthState? {
        return null
    }

    override fun createUi(activity: Activity) : View? {
        val authBlockedLayout = activity.layoutInflater.inflate(R.layout.layout_auth_blocked_state, null)

        val addNewCardTextView = authBlockedLayout.findViewById<CustomDrawableTextView>(R.id.add_new_card)

        context = activity
        tvAuthFailedMessage = authBlockedLayout.findViewById<TextView>(R.id.tv_auth_failed_message)
        tvAccountEmailOrMobile = authBlockedLayout.findViewById<TextView>(R.id.tv_account_email_or_mobile)

        addNewCardTextView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                // The action carries no data; the listener decides what adding a new card does.
                nitroAuthStateListener?.onActionPerformed(NitroAuthAction.ADD_NEW_CARD, null)
            }
        })
        return authBlockedLayout
    }

    override fun getNitroAuthStateName() : NitroAuthStates {
        return NitroAuthStates.AUTH_BLOCKED_STATE
    }

    override fun executeCurrentStateTask(data: Map<String, Any?>?) {

        // Each key is applied only when it is present, non-null and non-empty, and its value is
        // cast to String.
        if (data != null && data.containsKey(PayUmoneyConstants.VERIFICATION_BLOCKED_MESSAGE)
                && data.get(PayUmoneyConstants.VERIFICATION_BLOCKED_MESSAGE) != null) {
            val verificationBlockedMessage: String = data.get(PayUmoneyConstants.VERIFICATION_BLOCKED_MESSAGE) as String
            if (!TextUtils.isEmpty(verificationBlockedMessage)) {
                tvAuthFailedMessage?.setText(verificationBlockedMessage)
            }
        }

        if (data != null && data.containsKey(PayUmoneyConstants.ACCOUNT_EMAIL)
                && data.get(PayUmoneyConstants.ACCOUNT_EMAIL) != null) {
            val accountEmail: String = data.get(PayUmoneyConstants.ACCOUNT_EMAIL) as String
            if (!TextUtils.isEmpty(accountEmail)) {
                // The view is shown only when there is a value to display; otherwise it keeps the
                // visibility set in the layout.
                tvAccountEmailOrMobile?.visibility = View.VISIBLE
                tvAccountEmailOrMobile?.setText(Utils.getMaskedEmail(accountEmail))
            }
        }

        // Checked after the email, so when both are supplied the masked mobile number replaces the
        // masked email in the same view.
        if (data != null && data.containsKey(PayUmoneyConstants.ACCOUNT_MOBILE) && data.get(PayUmoneyConstants.ACCOUNT_MOBILE) != null) {
            val accountMobile: String = data.get(PayUmoneyConstants.ACCOUNT_MOBILE) as String
            if (!TextUtils.isEmpty(accountMobile)) {
                tvAccountEmailOrMobile?.visibility = View.VISIBLE
                tvAccountEmailOrMobile?.setText(Utils.getMaskedPhone(accountMobile))
            }
        }
    }

}

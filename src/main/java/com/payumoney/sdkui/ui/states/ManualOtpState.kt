/*
 * Runs the step where the user types an OTP by hand. createUi inflates the OTP layout and attaches
 * a text watcher and a resend link. executeCurrentStateTask then reacts to the data map passed in.
 * Each keystroke updates otpValid, which enablePaymentButton returns, and reports
 * VALID_OTP_ENTERED or INVALID_OTP_ENTERED to the listener. A VERIFY_OTP flag with a paymentId
 * sends the typed code to the base class's verifyOtp. createUi must run first, because every view
 * stays null until then and each view access is null-safe.
 */
package com.payumoney.sdkui.ui.states

import android.app.Activity
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates
import com.payumoney.sdkui.ui.utils.CustomTextWatcher
import com.payumoney.sdkui.ui.utils.CustomTextWatcherListener
import com.payumoney.sdkui.ui.utils.Utils

class ManualOtpState : NitroAuthState(), CustomTextWatcherListener {

    private var otpSentMessageView: TextView? = null
    private var resendOtpView: TextView? = null
    private var otpEditText: TextInputEditText? = null
    private var otpInputLayout: TextInputLayout? = null
    private var otpContainer: LinearLayout? = null
    private var errorView: TextView? = null
    /**
     * Set by onOtpTextChanged, and true only while the input has at least 4 characters.
     */
    private var otpValid: Boolean = false


    override fun getCheckoutScreenButtonText(): String {
        return "VERIFY OTP"
    }

    override fun enablePaymentButton(): Boolean {
        return otpValid
    }

    /**
     * VERIFY_OTP and VERIFY_FAILED keep this same instance, so its views and typed text survive.
     * AUTH_BLOCKED moves to AuthBlockedState. Any other action yields a fresh ManualOtpState,
     * whose views are null until its own createUi runs.
     */
    override fun goToNextState(action: NitroAuthAction): NitroAuthState? {
        when (action) {
            NitroAuthAction.VERIFY_OTP -> {
                return this
            }
            NitroAuthAction.VERIFY_FAILED -> {
                return this
            }
            NitroAuthAction.AUTH_BLOCKED -> {
                return AuthBlockedState()
            }
            else -> return ManualOtpState()
        }
    }

    override fun createUi(activity: Activity): View? {
        val view = activity.getLayoutInflater().inflate(R.layout.layout_manual_otp_state, null)
        // Stored for showOtpError, resetOtpError and verifyOtp, which all read resources or the
        // Activity through it.
        context = activity
        otpSentMessageView = view.findViewById(R.id.tv_otp_sent_message)
        resendOtpView = view.findViewById(R.id.tv_resend_otp)
        otpEditText = view.findViewById(R.id.etEnterOtp)
        // The watcher calls back into afterTextChanged on this state, which dispatches by view id.
        otpEditText?.addTextChangedListener(CustomTextWatcher(otpEditText, this))
        otpInputLayout = view.findViewById(R.id.etEnterOtpLayout)
        otpContainer = view.findViewById(R.id.ll_enter_otp)
        otpContainer?.background = activity.resources.getDrawable(R.drawable.bg_enter_otp_default)
        errorView = view.findViewById(R.id.tv_error_view)
        // INVISIBLE keeps the error line's space reserved, so showing an error later does not move
        // the views around it.
        errorView?.visibility = View.INVISIBLE
        // Only notifies the listener with RESEND_OTP and no data; this state sends no request
        // itself.
        resendOtpView?.setOnClickListener {
            nitroAuthStateListener?.onActionPerformed(
                NitroAuthAction.RESEND_OTP,
                null
            )
        }
        return view
    }

    override fun getNitroAuthStateName(): NitroAuthStates {
        return NitroAuthStates.MANUAL_OTP_STATE
    }

    /**
     * The three keys are checked independently, so one map can set the sent message, start
     * verification and show a failure, in that order. The first two casts are unchecked and throw
     * ClassCastException on a wrong type. The failure message uses a safe cast and becomes null if
     * it is not a String.
     */
    override fun executeCurrentStateTask(data: Map<String, Any?>?) {
        if (data != null && data.containsKey(PayUmoneyConstants.OTP_SENT_MESSAGE)) {
            val otpSentMessage = data.get(PayUmoneyConstants.OTP_SENT_MESSAGE) as String
            otpSentMessageView?.text =
                    Utils.getFormattedMessage(context?.applicationContext, otpSentMessage)
        }

        if (data != null && data.containsKey(PayUmoneyConstants.VERIFY_OTP)) {
            val verifyOtp = data.get(PayUmoneyConstants.VERIFY_OTP) as Boolean
            // Needs VERIFY_OTP set to true and a paymentId key; a null paymentId value reaches
            // verifyOtp, which then falls to handleDefaultErrorCase.
            if (verifyOtp && data.containsKey("paymentId")) {
                val paymentId = data.get("paymentId") as String?
                val otp = otpEditText?.text.toString()
                verifyEnteredOtp(otp, paymentId)
            }
        }

        if (data != null && data.containsKey(PayUmoneyConstants.VERIFICATION_FAILED_MESSAGE)) {
            val verificationFailedMessage = data.get(PayUmoneyConstants.VERIFICATION_FAILED_MESSAGE)
            showOtpError(verificationFailedMessage as? String)
        }
    }

    /**
     * An empty OTP shows the error styling with a null message instead of calling the API.
     */
    private fun verifyEnteredOtp(otp: String?, paymentId: String?) {
        if (otp != null && otp.isNotEmpty()) {
            verifyOtp(context, paymentId, otp)
        } else {
            showOtpError(null)
        }
    }

    /**
     * A null message clears the error text, so only the error background and an empty error line
     * appear.
     */
    private fun showOtpError(message: String?) {
        if (this.otpContainer != null) {
            otpContainer?.background =
                    context?.resources?.getDrawable(R.drawable.bg_enter_otp_error)
        }
        errorView?.text = message
        errorView?.visibility = View.VISIBLE
    }

    private fun resetOtpError() {
        if (this.otpContainer != null) {
            otpContainer?.background =
                    context?.resources?.getDrawable(R.drawable.bg_enter_otp_default)
        }
        errorView?.visibility = View.INVISIBLE
    }

    /**
     * Only etEnterOtp is handled; text changes from any other view are ignored.
     */
    override fun afterTextChanged(view: View?, text: String?) {
        if (view != null) {
            when (view.id) {
                R.id.etEnterOtp -> {
                    onOtpTextChanged(text)
                }
            }
        }
    }

    /**
     * s!! throws if the watcher passes null. For example, "123" sets otpValid false and sends
     * INVALID_OTP_ENTERED. "1234" clears the error, sets otpValid true and sends
     * VALID_OTP_ENTERED. The listener is notified on every change, even when validity stays the
     * same.
     */
    private fun onOtpTextChanged(s: String?) {
        if (s!!.length >= 4) {
            resetOtpError()
            otpValid = true
            nitroAuthStateListener?.onActionPerformed(NitroAuthAction.VALID_OTP_ENTERED, null)
        } else {
            otpValid = false
            nitroAuthStateListener?.onActionPerformed(NitroAuthAction.INVALID_OTP_ENTERED, null)
        }
    }

}

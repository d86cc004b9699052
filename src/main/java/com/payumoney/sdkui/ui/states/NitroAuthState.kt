/*
 * Base of the nitro auth state machine. Each subclass supplies its button text, button enabling,
 * next-state rule, UI and per-state task. This class holds the shared listener, Activity context
 * and progress dialog, and receives the OTP verification callbacks. verifyOtp shows a
 * non-cancelable progress dialog and calls PayUmoneySDK.verifyNitroOtp with this object as the
 * listener. Each callback hides the dialog and turns the result into a NitroAuthAction for
 * nitroAuthStateListener. context is set by subclasses in createUi and is needed for the default
 * error message.
 */
package com.payumoney.sdkui.ui.states

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.PayUmoneySDK
import com.payumoney.core.entity.CardDetail
import com.payumoney.core.listener.OnVerifyNitroOtpListener
import com.payumoney.core.response.ErrorResponse
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.listeners.NitroAuthStateListener
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates

abstract class NitroAuthState : OnVerifyNitroOtpListener {

    /**
     * Sent with the verify call and handed back to the callbacks, which do not check it here.
     */
    private val verifyOtpApiTag = "VERIFY_OTP_API_TAG"

    /**
     * Receives every action a state reports; while null, those actions are dropped.
     */
    var nitroAuthStateListener: NitroAuthStateListener? = null
    abstract fun getCheckoutScreenButtonText(): String?
    abstract fun enablePaymentButton(): Boolean
    /**
     * Subclasses return this to stay, a new state to move, or null.
     */
    abstract fun goToNextState(action: NitroAuthAction): NitroAuthState?
    abstract fun createUi(activity: Activity): View?
    abstract fun getNitroAuthStateName(): NitroAuthStates
    /**
     * data is an untyped map keyed by PayUmoneyConstants names; null means there is nothing to act
     * on.
     */
    abstract fun executeCurrentStateTask(data: Map<String, Any?>?)
    /**
     * Built lazily by showLoadingDialog, reused by showProgressDialog, and set to null by
     * hideProgressDialog.
     */
    var dialog: AlertDialog? = null
    /**
     * Message view of the current dialog, kept so a reused or visible dialog can get new text.
     */
    private var dialogMessageView: TextView? = null
    var context: Activity? = null

    /**
     * Handles three cases. With no dialog, it builds one. With an existing hidden dialog, it
     * applies the new cancel flags and message, then shows it. With a dialog already showing, it
     * changes only the message and keeps the old cancel settings.
     */
    fun showProgressDialog(activity: Activity, message: String, isCancelable: Boolean) {
        if (dialog != null) {
            if (!dialog!!.isShowing) {
                dialog!!.setCanceledOnTouchOutside(isCancelable)
                dialog!!.setCancelable(isCancelable)
                dialogMessageView?.text = message
                dialog!!.show()
            } else {
                dialogMessageView?.text = message
            }
        } else {
            showLoadingDialog(activity, message, isCancelable)
        }
    }

    /**
     * dialog is set to null only if it was showing; a hidden dialog is kept and reused by the next
     * showProgressDialog.
     */
    fun hideProgressDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }

    /**
     * Builds a horizontal row with an indeterminate spinner and an 18sp black message. It uses 30
     * pixels of padding around the row and between spinner and text. Only setCancelable is applied
     * here, not setCanceledOnTouchOutside.
     */
    private fun showLoadingDialog(activity: Activity, message: String, isCancelable: Boolean) {
        val padding: Int = 30
        val progressTextInnerLayout = LinearLayout(activity)
        progressTextInnerLayout.setOrientation(LinearLayout.HORIZONTAL)
        progressTextInnerLayout.setPadding(padding, padding, padding, padding)
        progressTextInnerLayout.setGravity(Gravity.CENTER)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        progressTextInnerLayout.setLayoutParams(params)
        val progressBar = ProgressBar(activity)
        progressBar.setIndeterminate(true)
        progressBar.setPadding(0, 0, padding, 0)
        progressBar.setLayoutParams(params)
        val gravityParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        gravityParams.gravity = Gravity.CENTER
        val dialogMsgTextView = TextView(activity)
        dialogMsgTextView.text = message
        dialogMessageView = dialogMsgTextView
        dialogMsgTextView.setTextColor(Color.BLACK)
        dialogMsgTextView.setTextSize(18f)
        dialogMsgTextView.setLayoutParams(gravityParams)
        progressTextInnerLayout.addView(progressBar)
        progressTextInnerLayout.addView(dialogMsgTextView)
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
        alertDialogBuilder.setCancelable(isCancelable)
        alertDialogBuilder.setView(progressTextInnerLayout)
        dialog = alertDialogBuilder.create()
        dialog!!.show()
    }

    /**
     * True when the payment params hold a non-empty SMS_HASH; a missing key or empty value gives
     * false.
     */
    protected fun isSmsHashAvailable(): Boolean {
        return !TextUtils.isEmpty(PayUmoneySDK.getInstance().getPaymentParam().getParams().get(PayUmoneyConstants.SMS_HASH) as String?)
    }

    /**
     * If paymentId or otp is empty, it goes straight to handleDefaultErrorCase with no API call.
     * Otherwise activity!! throws if activity is null, and the OTP is trimmed before it is sent.
     */
    protected fun verifyOtp(activity: Activity?, paymentId: String?, otp: String) {
        if (!TextUtils.isEmpty(paymentId) && !TextUtils.isEmpty(otp)) {
            val message = activity!!.resources.getString(R.string.verifying_otp_text)
            showProgressDialog(activity, message, false)
            PayUmoneySDK.getInstance().verifyNitroOtp(this, paymentId, otp.trim(), verifyOtpApiTag)
        } else {
            handleDefaultErrorCase()
        }
    }

    /**
     * Maps the error code to an action. 2010031 sends AUTH_BLOCKED with no data. 3010007 sends
     * VERIFY_FAILED with the server message under VERIFICATION_FAILED_MESSAGE, which
     * ManualOtpState displays. Any other code, a null response or a null errorCode goes to the
     * default error.
     */
    override fun onFailureResponse(response: ErrorResponse?, tag: String?) {
        hideProgressDialog()
        when (response?.errorCode?.toInt()) {
            2010031 -> {
                nitroAuthStateListener?.onActionPerformed(NitroAuthAction.AUTH_BLOCKED, null)
            }
            3010007 -> {
                val verificationFailedMessageMap = HashMap<String, Any?>()
                verificationFailedMessageMap.put(
                    PayUmoneyConstants.VERIFICATION_FAILED_MESSAGE,
                    response?.message
                )
                nitroAuthStateListener?.onActionPerformed(
                    NitroAuthAction.VERIFY_FAILED,
                    verificationFailedMessageMap
                )
            }
            else -> {
                handleDefaultErrorCase()
            }
        }
    }

    /**
     * The card list is passed under SAVED_CARDS_LIST even when it is null.
     */
    override fun onOtpVerifiedSuccessfully(cardsList: ArrayList<CardDetail?>?) {
        hideProgressDialog()
        val map = HashMap<String, Any?>()
        map[PayUmoneyConstants.SAVED_CARDS_LIST] = cardsList
        nitroAuthStateListener?.onActionPerformed(NitroAuthAction.OTP_VERIFIED, map)
    }

    /**
     * A missing parameter is reported the same way as any unmapped failure.
     */
    override fun missingParam(description: String?, tag: String?) {
        hideProgressDialog()
        handleDefaultErrorCase()
    }

    override fun onError(response: String?, tag: String?) {
        hideProgressDialog()
        handleDefaultErrorCase()
    }

    /**
     * Reports AUTH_BLOCKED with a localized message under VERIFICATION_BLOCKED_MESSAGE; the value
     * is null if context was never set. Used for both bad inputs and API failures.
     */
    fun handleDefaultErrorCase() {
        val map = HashMap<String, Any?>()
        map[PayUmoneyConstants.VERIFICATION_BLOCKED_MESSAGE] =
                context?.resources?.getString(R.string.we_were_unable_to_initiate_authentication_for_account)
        nitroAuthStateListener?.onActionPerformed(NitroAuthAction.AUTH_BLOCKED, map)
    }
}

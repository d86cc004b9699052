/*
 * Connects an OTP SMS receiver to an activity, either through the SMS Retriever API or through a
 * plain incoming-SMS broadcast filter. Both register methods lazily create one shared receiver
 * field and reuse it if it already exists; unregisterSmsReceiver detaches it and clears the field
 * so the next registration builds a fresh one.
 */
package com.payumoney.sdkui.ui.controllers

import android.app.Activity
import android.content.IntentFilter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.utils.SdkLogger
import com.payumoney.sdkui.ui.listeners.OtpSmsReceiver

class AutoReadOtpController(val activity: Activity) {

    private var smsReceiver: OtpSmsReceiver? = null
    /**
     * Expected OTP digit count handed to the receiver.
     */
    private val otpLength = 6
    private val apiTag = "SEND_OTP_API_TAG"

    /**
     * Starts the SMS Retriever client and registers the OTP receiver for the
     * SMS Retriever API's retrieved-SMS broadcast.
     */
    fun registerSmsReceiver() {
        SdkLogger.d("Init sms retriever")
        // The retriever start is asynchronous and its listeners only log, so registration
        // continues whatever the outcome.
        startSmsRetrieverClient()
        initSmsReceiver()
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // The permission argument limits which senders can deliver this broadcast to the receiver.
        activity.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
    }

    private fun initSmsReceiver() {
        if (smsReceiver == null) {
            try {
                smsReceiver = OtpSmsReceiver("", otpLength)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startSmsRetrieverClient() {
        val task = SmsRetriever.getClient(activity).startSmsRetriever()
        task.addOnSuccessListener {
            SdkLogger.d("SmsRetrieverClient started successfully")
        }
        task.addOnFailureListener { e ->
            SdkLogger.d("SmsRetrieverClient failed to start")
            e.printStackTrace()
        }
    }

    fun unregisterSmsReceiver() {
        SdkLogger.d("Unregister sms receiver")
        if (smsReceiver != null) {
            activity.unregisterReceiver(this.smsReceiver)
            // Clearing the field lets initSmsReceiver create a new receiver on the next register
            // call.
            this.smsReceiver = null
        }
    }

    /**
     * Registers the OTP receiver for the incoming SMS broadcast.
     */
    fun registerTraditionalReceiver() {
        SdkLogger.d("Init traditional receiver")
        initSmsReceiver()
        val intentFilter = IntentFilter(PayUmoneyConstants.INTENT_FILTER_RECEIVE_SMS)
        // Unlike the retriever path, no sender permission is given here.
        activity.registerReceiver(this.smsReceiver, intentFilter)
    }
}

/*
 * Receives incoming OTP text messages, either through the SMS Retriever API or as a raw SMS
 * broadcast, and republishes the code as a local ACTION_AUTO_READ_OTP broadcast with the code in
 * INTENT_EXTRA_AUTO_OTP. onReceive chooses the path by intent action. Both paths pass their text
 * to broadcastOtp, which uses extractOtp and the context that onReceive stored. A message with no
 * digit run of the configured length sends nothing.
 */
package com.payumoney.sdkui.ui.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.telephony.SmsMessage
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.utils.SdkLogger

class OtpSmsReceiver : BroadcastReceiver {

    private val logTag = OtpSmsReceiver::class.java.simpleName
    private var receiverName: String? = null
    private var otpLength = 0
    private var context: Context? = null

    constructor()

    /**
     * Rejects a length of zero or less, because extractOtp matches digit runs by exact length.
     */
    constructor(smsReceiverName: String, otpLength: Int) : this() {
        if (otpLength <= 0) {
            throw Exception("otpLength should be greater than 0")
        }
        this.receiverName = smsReceiverName
        this.otpLength = otpLength
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Stored here so that broadcastOtp can reach LocalBroadcastManager; each received intent
        // replaces it.
        this.context = context
        SdkLogger.d("Otp received, intent --> $intent")
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent!!.action) {
            val extras = intent.extras
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status
            // Only SUCCESS is handled; any other status, such as a timeout, is dropped without a
            // broadcast.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val otpMultiLineMessage =
                        extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    broadcastOtp(otpMultiLineMessage)
                }
            }
        } else if (PayUmoneyConstants.INTENT_FILTER_RECEIVE_SMS == intent.action) {
            val bundle = intent.extras
            try {
                if (bundle != null) {
                    // Each entry is one raw PDU, and every decoded part is split and broadcast on
                    // its own.
                    val pdus = bundle.get("pdus") as Array<Any>
                    for (pdu in pdus) {
                        val smsMessage = SmsMessage.createFromPdu(pdu as ByteArray)
                        val senderNum = smsMessage.displayOriginatingAddress
                        val message = smsMessage.displayMessageBody
                        // Takes all the text after the first colon, and broadcastOtp picks the OTP
                        // out of it, so "OTP is:123456." gives "123456". A message with no colon
                        // throws, and the catch below logs it.
                        val parts = message.split(":", limit = 2)

                        val otp = parts[1]

                        Log.d(logTag, "senderNum: $senderNum")
                        broadcastOtp(otp)
                    }
                }
            } catch (e: Exception) {
                Log.e(logTag, "Exception smsReceiver$e")
            }
        }
    }

    private fun broadcastOtp(message: String?) {
        SdkLogger.d("Otp received")
        var otp = ""
        if (message != null && message.isNotEmpty()) {
            otp = extractOtp(message, otpLength)
        }
        // An empty result means no digit run matched, so no local broadcast is sent.
        if (!TextUtils.isEmpty(otp)) {
            SdkLogger.d("Broadcasting OTP")
            val otpIntent = Intent(PayUmoneyConstants.ACTION_AUTO_READ_OTP)
            otpIntent.putExtra(PayUmoneyConstants.INTENT_EXTRA_AUTO_OTP, otp)
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(otpIntent)
        }
    }

    /**
     * Splits on runs of non-digits and returns the first piece of exactly otpLength characters.
     * With length 6, "OTP 482913 valid 10 min" splits into "", "482913", "10", "" and yields
     * "482913". Text with no six-digit run yields an empty string.
     */
    private fun extractOtp(message: String, otpLength: Int) : String {
        val regex = "\\D+".toRegex()
        val nums = message.split(regex)
        if (nums.isNotEmpty()) {
            for (num in nums) {
                if (num.length == otpLength) {
                    return num
                }
            }
        }
        return ""
    }
}

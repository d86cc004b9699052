/*
 * Auth state that waits up to 60 seconds for an OTP to be read from SMS, showing a countdown and a
 * circular progress bar. It switches to manual entry on timeout or when the user asks. createUi
 * inflates the layout and creates the AutoReadOtpController. executeCurrentStateTask then needs a
 * paymentId; it starts the timer, registers a local receiver for ACTION_AUTO_READ_OTP and has the
 * controller register either the SMS Retriever receiver or the traditional one. A received code
 * goes to verifyOtp together with the stored paymentId. Timer progress is kept in fields, so
 * stopTimer and startTimer can pause and resume it.
 */
package com.payumoney.sdkui.ui.states

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.utils.SdkLogger
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.controllers.AutoReadOtpController
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates

class AutoReadOtpState(): NitroAuthState() {

    private var tvCount: TextView? = null
    private var remainingSeconds = 0
    private var progress = 0
    private var progressIncrement = 0
    private var handler: Handler? = null
    private var timerRunnable: Runnable? = null
    private var circularProgressBar: ProgressBar? = null
    private val timeoutSeconds = 60
    private val timeoutText = "" + timeoutSeconds
    private var autoReadOtpController: AutoReadOtpController? = null
    private var smsReceiver: BroadcastReceiver? = null
    private var paymentId: String? = null

    override fun getCheckoutScreenButtonText() : String {
        return "CONTINUE"
    }

    override fun enablePaymentButton() : Boolean {
        return false
    }

    /**
     * Unlisted actions fall back to manual entry, so this state never returns null.
     */
    override fun goToNextState(action: NitroAuthAction): NitroAuthState? {
        var nextState: NitroAuthState? = null
        when (action) {
            NitroAuthAction.ENTER_MANUALLY -> nextState = ManualOtpState()
            NitroAuthAction.OTP_VERIFIED -> nextState = VerifiedState()
            NitroAuthAction.AUTH_BLOCKED -> nextState = AuthBlockedState()
            else -> nextState = ManualOtpState()
        }
        return nextState
    }

    override fun createUi(activity: Activity) : View? {
        val autoReadOtpStateLayout = activity.layoutInflater.inflate(R.layout.layout_auto_read_otp_state, null)
        autoReadOtpController = AutoReadOtpController(activity)
        tvCount = autoReadOtpStateLayout.findViewById(R.id.count)
        circularProgressBar = autoReadOtpStateLayout.findViewById(R.id.custom_circular_pb_id)

        context = activity
        val tvEnterOtpManually = autoReadOtpStateLayout.findViewById<TextView>(R.id.tv_enter_otp_manually)
        tvEnterOtpManually.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                enterOtpManually()
            }
        })
        return autoReadOtpStateLayout
    }

    override fun getNitroAuthStateName() : NitroAuthStates {
        return NitroAuthStates.AUTO_READ_OTP_STATE
    }

    override fun executeCurrentStateTask(data: Map<String, Any?>?) {

        // A missing or null paymentId ends the task before any timer or receiver is set up.
        if (data == null || !data.containsKey("paymentId") || data.get("paymentId") as String? == null) {
            SdkLogger.d("Payment id not supplied")
            handleDefaultErrorCase()
            return
        }

        paymentId = data.get("paymentId") as? String
        SdkLogger.d("Payment id received, paymentId = $paymentId")

        tvCount!!.setText(timeoutText)
        // Integer division: 100 / 60 is 1, so the bar gains one unit per tick and stands at 60
        // when the count reaches zero.
        startOtpReadTimer(timeoutSeconds, 0, 100 / timeoutSeconds)
        registerReceiver()
        SdkLogger.d("isSmsHashAvailable() --> ${isSmsHashAvailable()}")
        if (isSmsHashAvailable()) {
            autoReadOtpController!!.registerSmsReceiver()
        } else {
            autoReadOtpController!!.registerTraditionalReceiver()
        }
    }

    private fun onOtpBroadcast(intent: Intent) {
        val otp = intent.getStringExtra(PayUmoneyConstants.INTENT_EXTRA_AUTO_OTP)
        SdkLogger.d("Broadcast received")
        verifyOtp(context!!, paymentId, otp)
    }

    /**
     * Needs the context that createUi sets, so it must run after createUi. The receiver gets the
     * local broadcast that OtpSmsReceiver sends.
     */
    fun registerReceiver() {
        smsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onOtpBroadcast(intent)
            }
        }

        val broadcastManager = LocalBroadcastManager.getInstance(context!!)
        broadcastManager.registerReceiver(smsReceiver!!,
                IntentFilter(PayUmoneyConstants.ACTION_AUTO_READ_OTP))
    }

    /**
     * Also needs the controller from createUi. The local receiver is set to null after
     * unregistering, so a second call skips it.
     */
    fun unRegisterReceiver() {
        autoReadOtpController!!.unregisterSmsReceiver()
        if (smsReceiver != null) {
            SdkLogger.d("smsReceiver unregistered")
            val broadcastManager = LocalBroadcastManager.getInstance(context!!)
            broadcastManager.unregisterReceiver(smsReceiver!!)
            smsReceiver = null
        }
    }

    /**
     * Resumes from the seconds, progress and step left by the last run, because stopTimer does not
     * reset them.
     */
    fun startTimer() {
        startOtpReadTimer(remainingSeconds, progress, progressIncrement)
    }

    fun startOtpReadTimer(otpTimer: Int, timerProgress: Int, timerProgressIncrement: Int) {
        // A new Handler is created on each start and bound to the calling thread's looper, so this
        // must run on a thread that has one.
        handler = Handler()

        val delay = 1000 //milliseconds

        //reverse timer
        circularProgressBar?.setRotation(-360f)

        progress = timerProgress
        circularProgressBar?.setProgress(progress)
        progressIncrement = timerProgressIncrement
        remainingSeconds = otpTimer

        timerRunnable = object : Runnable {
            override fun run() {
                --remainingSeconds
                progress += progressIncrement
                circularProgressBar?.setProgress(progress)
                tvCount?.setText("" + remainingSeconds)
                SdkLogger.d("Time remaining : > $remainingSeconds")

                // At zero, enterOtpManually calls stopTimer, which sets handler to null, so the
                // check below stops the reposting.
                if (remainingSeconds == 0) {
                    SdkLogger.d("Time Over...")
                    enterOtpManually()
                }

                if (handler != null) {
                    handler?.postDelayed(timerRunnable, delay.toLong())
                }
            }
        }

        handler!!.postDelayed(timerRunnable, delay.toLong())
    }

    fun stopTimer() {
        SdkLogger.d("Stop timer...")
        if (handler != null) {
            if (timerRunnable != null) {
                handler!!.removeCallbacks(timerRunnable)
                timerRunnable = null
            }
            handler = null
        }
    }

    /**
     * The timer and receivers are torn down before the listener is told, so the switch to manual
     * entry happens after ticks and OTP broadcasts are removed.
     */
    fun enterOtpManually() {
        stopTimer()
        unRegisterReceiver()
        nitroAuthStateListener?.onActionPerformed(NitroAuthAction.ENTER_MANUALLY, null)
    }

}

/*
 * Drives the saved-cards part of a checkout screen through an OTP card-verification flow, held as
 * one current NitroAuthState. The controller binds a view pager, pay button and page indicator,
 * then keeps two pager pages: the current state's UI at position 0 and an add-card view at
 * position 1. User actions arrive through executeTask or onActionPerformed; they move the state
 * with goToNextState and may call sendNitroOtp. The OTP callbacks then pick the state and run it
 * with a data map, which rebuilds page 0 and the button. One shared instance lives in the
 * companion, and init must run after getInstance, because views and currentState start null.
 */
package com.payumoney.sdkui.ui.controllers

import android.Manifest
import android.app.Activity
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.payumoney.core.PayUmoneyConfig
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.PayUmoneySDK
import com.payumoney.core.SdkSession
import com.payumoney.core.entity.CardDetail
import com.payumoney.core.listener.OnSendNitroOtpListener
import com.payumoney.core.response.ErrorResponse
import com.payumoney.core.response.PaymentOptionDetails
import com.payumoney.core.utils.SdkHelper
import com.payumoney.core.utils.SdkLogger
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.adapters.UnVerifiedSavedCardsAdapter
import com.payumoney.sdkui.ui.listeners.NitroAuthStateListener
import com.payumoney.sdkui.ui.models.NitroAuthAction
import com.payumoney.sdkui.ui.models.NitroAuthStates
import com.payumoney.sdkui.ui.states.AutoReadOtpState
import com.payumoney.sdkui.ui.states.ManualOtpState
import com.payumoney.sdkui.ui.states.NitroAuthState
import com.payumoney.sdkui.ui.states.UnVerifiedState
import com.payumoney.sdkui.ui.utils.Utils
import com.payumoney.sdkui.ui.widgets.CirclePageIndicator
import com.payumoney.sdkui.ui.widgets.CustomDrawableTextView
import com.payumoney.sdkui.ui.widgets.WrapContentHeightViewPager

/**
 * The constructor is private, so instances come only from getInstance.
 */
class SavedCardsController private constructor(
    val context: Activity,
    val view: View,
    val paymentOptionDetails: PaymentOptionDetails,
    val nitroAuthConnectionListener: OnNitroAuthConnectionListener
) : OnSendNitroOtpListener, UnVerifiedSavedCardsAdapter.OnNitroViewItemClickListener, NitroAuthStateListener {


    private var viewPager: WrapContentHeightViewPager? = null
    private var adapter: UnVerifiedSavedCardsAdapter? = null
    /**
     * Pager pages: index 0 is the current state's UI and index 1 is the add-card view. Stays null
     * until createInitialState runs.
     */
    private var views: ArrayList<View>? = null
    private var payButton: CustomDrawableTextView? = null
    /**
     * Null until init, while the !! calls in updatePaymentButtonTextState and executeTask need it
     * set.
     */
    private var currentState: NitroAuthState? = null
    /**
     * Last success response from sendNitroOtp, handed to the next state as OTP_SENT_MESSAGE.
     */
    private var otpMessage: String? = null
    private val otpRequestTag = "SEND_NITRO_OTP_API_TAG"
    private var pageIndicator: CirclePageIndicator? = null

    /**
     * Runs at construction, so the view lookups happen before init. Each lookup is null if the id
     * is missing from the view.
     */
    init {
        bindViews()
    }

    /**
     * This will bind the views
     */
    private fun bindViews() {
        viewPager = view.findViewById(R.id.viewpager_saved_card)
        payButton = view.findViewById(R.id.btn_pay_quick_pay)
        pageIndicator = view.findViewById(R.id.indicator_pager_saved_card)
    }

    /**
     * This will set up the view pager and other ui
     */
    fun init() {
        // createInitialState must come first, because it creates the views list that replaceView
        // writes into.
        currentState = createInitialState()
        runCurrentState(null)
    }

    /**
     * Attaches this controller as listener and swaps page 0 for a freshly built UI of the state.
     * It refreshes the button, then executes the state's task. The initial state thus builds its
     * UI twice: once in createInitialState and again here.
     */
    private fun runCurrentState(data: Map<String, Any?>?) {
        currentState?.nitroAuthStateListener = this
        replaceView(currentState?.createUi(context), 0)
        updatePaymentButtonTextState()

        try {
            SdkLogger.d("Executing current state, currentState --> $currentState, data --> $data")
            currentState?.executeCurrentStateTask(data)
        } catch (exception: Exception) {
            // Falls back to the generic message when the exception has none. Either way the
            // activity is closed.
            val errorMessage =
                if (TextUtils.isEmpty(exception.message)) context.resources.getString(R.string.label_something_went_wrong) else exception.message.orEmpty()
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            context.finish()
        }


    }

    /**
     * This will replace view of view pager
     */
    fun replaceView(view: View?, position: Int) {
        // views?.set skips silently while views is null, but the adapter is still rebuilt. view!!
        // throws on a null view, and position must be 0 or 1 once the two pages exist.
        views?.set(position, view!!)
        setupAdapter()
    }

    private fun setupAdapter() {
        // A new adapter is built on every change instead of notifying the old one, so the selected
        // item goes back to position 0.
        adapter = UnVerifiedSavedCardsAdapter(context.applicationContext, views, this)
        adapter?.setItemSelectedCurrentPosition(0)
        viewPager!!.adapter = adapter
    }

    /**
     * This will remove the view from view pager
     */
    fun removeView(view: View?): Int {
        // The view must be in views: indexOf gives -1 otherwise, and removeAt(-1) throws.
        val positionToRemove = views!!.indexOf(view)
        return removeView(positionToRemove)
    }

    /**
     * This will remove the view from view pager on position
     */
    fun removeView(position: Int): Int {
        // The adapter is not rebuilt here, so the pager shows the removal only after the next
        // setupAdapter.
        views!!.removeAt(position)
        return position
    }


    /**
     * This will update payment button state
     */

    fun updatePaymentButtonTextState() {
        // Both the label and the enabled flag come from the current state, which must be non-null.
        payButton!!.setText(currentState!!.getCheckoutScreenButtonText())
        if (currentState!!.enablePaymentButton()) {
            enablePayButton()
        } else {
            disablePayButton()
        }
    }

    /**
     * This will disable the payment button
     */
    private fun disablePayButton() {
        payButton!!.setEnabled(false)
        // An alpha of 120 out of 255 dims the background of the disabled button; enablePayButton
        // restores 255.
        payButton!!.getBackground().setAlpha(120)
    }

    /**
     * This will enable the payment button
     */
    private fun enablePayButton() {
        payButton!!.setEnabled(true)
        payButton!!.getBackground().setAlpha(255)
    }

    /**
     * This will create the initial state
     */
    private fun createInitialState(): NitroAuthState {
        // The flow always starts unverified, with the add-card view appended as the second page.
        val initialState: NitroAuthState = UnVerifiedState()
        val addCardView =
            context.layoutInflater.inflate(R.layout.view_add_card, null)
        val savedCardsView = initialState.createUi(context)
        views = ArrayList()
        views!!.add(savedCardsView!!)
        views!!.add(addCardView)
        setupAdapter()
        // The indicator is bound after the adapter is set, so it can count both pages.
        pageIndicator?.setViewPager(viewPager)
        pageIndicator?.visibility = View.VISIBLE
        return initialState
    }

    override fun onActionPerformed(
        action: NitroAuthAction?,
        data: java.util.HashMap<String, Any?>?
    ) {
        when (action) {
            NitroAuthAction.REQUEST_OTP -> {
                // && binds tighter than ||, so the OTP is sent at once for AutoReadOtpState with
                // SMS permission, or for ManualOtpState. Otherwise permission is requested, unless
                // the config forbids it; if neither branch applies, nothing further happens. The
                // state's UI is run only later, from onSuccess.
                currentState = currentState?.goToNextState(NitroAuthAction.REQUEST_OTP)
                if (currentState is AutoReadOtpState && Utils.isSmsPermissionGranted(context.applicationContext) || currentState is ManualOtpState) {
                    sendOtp(paymentOptionDetails.paymentID)
                } else if (SdkHelper.hasPermission(
                        context.applicationContext,
                        PayUmoneyConstants.SMS_PERMISSION_PACKAGE_NAME
                    )
                ) {
                    if (PayUmoneyConfig.getInstance().isDontRequestSmsPermission.not()) {
                        requestSmsPermission()
                    }
                }
            }
            NitroAuthAction.ENTER_MANUALLY -> {
                currentState = currentState?.goToNextState(NitroAuthAction.ENTER_MANUALLY)
                val requestData: HashMap<String, Any?> = HashMap()
                // Passes the last OTP message, so the manual state can show where the OTP went.
                requestData[PayUmoneyConstants.OTP_SENT_MESSAGE] = otpMessage
                runCurrentState(requestData)
            }
            NitroAuthAction.VERIFY_OTP -> {
                // Runs the task directly without runCurrentState, so page 0 and the button are not
                // rebuilt. The map carries VERIFY_OTP=true and the paymentId.
                currentState = currentState?.goToNextState(NitroAuthAction.VERIFY_OTP)
                val requestMap = HashMap<String, Any?>()
                requestMap[PayUmoneyConstants.VERIFY_OTP] = true
                requestMap["paymentId"] = paymentOptionDetails.paymentID
                currentState?.executeCurrentStateTask(requestMap)
            }
            NitroAuthAction.RESEND_OTP -> {
                // Resends with the same payment id and leaves the state unchanged.
                sendOtp(paymentOptionDetails.paymentID)
            }
            NitroAuthAction.OTP_VERIFIED -> {
                // Stops the timer and receiver before handing over the cards. The as? cast gives
                // the listener null when the entry is missing or of another type.
                stopNitroAuth()
                nitroAuthConnectionListener.onAuthSuccessful(data?.get(PayUmoneyConstants.SAVED_CARDS_LIST) as? ArrayList<CardDetail>)
            }
            NitroAuthAction.AUTH_BLOCKED -> {
                // The mobile and email stored in SdkSession by onSuccess are passed on, so the
                // blocked state can show where the OTP went.
                currentState = currentState?.goToNextState(NitroAuthAction.AUTH_BLOCKED)
                val stateData = HashMap<String, Any?>()
                stateData[PayUmoneyConstants.ACCOUNT_MOBILE] =
                    SdkSession.getInstance(context.applicationContext).otpSentMobile
                stateData[PayUmoneyConstants.ACCOUNT_EMAIL] =
                    SdkSession.getInstance(context.applicationContext).otpSentEmail
                SdkLogger.d("current state --> $currentState, stateData --> $stateData")
                runCurrentState(stateData)
            }
            NitroAuthAction.VERIFY_FAILED -> {
                // The button is disabled first, then the new state's task runs with the incoming
                // data, without rebuilding the UI.
                disablePayButton()
                currentState = currentState?.goToNextState(NitroAuthAction.VERIFY_FAILED)
                currentState?.executeCurrentStateTask(data)
            }
            NitroAuthAction.ADD_NEW_CARD -> {
                nitroAuthConnectionListener.onAddCardClicked()
            }
            // These two actions only toggle the button as the typed OTP becomes valid or invalid.
            NitroAuthAction.VALID_OTP_ENTERED -> enablePayButton()
            NitroAuthAction.INVALID_OTP_ENTERED -> disablePayButton()
            else -> {
            }
        }
    }

    private fun requestSmsPermission() {
        SdkLogger.d("Requesting sms permission, current state --> $currentState")
        // Request code 102. The result goes to the activity, and isSmsPermissionGranted takes that
        // outcome to continue the flow.
        ActivityCompat.requestPermissions(
            context,
            arrayOf(Manifest.permission.RECEIVE_SMS),
            102
        )
    }

    /**
     * Called on pay-button click. Position 1 is the add-card page, so it goes straight to the
     * listener; otherwise the state name picks REQUEST_OTP or VERIFY_OTP. Other states ignore the
     * click.
     */
    fun executeTask(adapterPosition: Int) {
        SdkLogger.d("Checkout screen button clicked --> $currentState")
        if (adapterPosition == 1) {
            nitroAuthConnectionListener.onAddCardClicked()
            return
        }
        when (currentState!!.getNitroAuthStateName()) {
            NitroAuthStates.UN_VERIFIED_STATE -> onActionPerformed(
                NitroAuthAction.REQUEST_OTP,
                null
            )
            NitroAuthStates.MANUAL_OTP_STATE -> onActionPerformed(
                NitroAuthAction.VERIFY_OTP,
                null
            )
            else -> {
            }
        }
    }

    fun sendOtp(paymentId: String) {
        SdkLogger.d("currentState --> $currentState, Sending OTP")
        // The progress dialog is owned by the current state; each of the four API callbacks below
        // hides it.
        currentState?.showProgressDialog(
            context,
            context.resources.getString(R.string.sending_otp_text),
            false
        )
        PayUmoneySDK.getInstance().sendNitroOtp(this, paymentId, otpRequestTag)
    }

    /**
     * The response text decides where the OTP went. Email is checked first and forces
     * ManualOtpState, replacing whatever state REQUEST_OTP had produced. Mobile keeps the state
     * and only records the number. The chosen state then runs with the message and paymentId.
     */
    override fun onSuccess(response: String?, tag: String?) {
        SdkLogger.d("currentState --> $currentState, OTP sent successfully")
        otpMessage = response
        currentState?.hideProgressDialog()
        if (Utils.isOtpSentOnEmail(context, response)) {
            currentState = ManualOtpState()
            SdkSession.getInstance(context).otpSentEmail =
                Utils.getEmailFromMessage(context, response)
        } else if (Utils.isOtpSentOnMobile(context, response)) {
            SdkSession.getInstance(context).otpSentMobile =
                Utils.getMobileFromMessage(context, response)
        }
        SdkLogger.d("Utils.isOtpSentOnEmail(context, response) --> ${Utils.isOtpSentOnEmail(context, response)}, currentState --> $currentState")
        val stateData = HashMap<String, Any?>()
        stateData[PayUmoneyConstants.OTP_SENT_MESSAGE] = otpMessage
        stateData["paymentId"] = paymentOptionDetails.paymentID
        runCurrentState(stateData)
    }

    /**
     * Error callback: hides the dialog and lets the current state handle the error. The state is
     * not changed. missingParam and onError below do the same.
     */
    override fun onFailureResponse(response: ErrorResponse?, tag: String?) {
        currentState?.hideProgressDialog()
        currentState?.handleDefaultErrorCase()
    }

    override fun missingParam(description: String?, tag: String?) {
        currentState?.hideProgressDialog()
        currentState?.handleDefaultErrorCase()

    }

    override fun onError(response: String?, tag: String?) {
        currentState?.hideProgressDialog()
        currentState?.handleDefaultErrorCase()
    }

    /**
     * If granted, goToNextState is applied to the state REQUEST_OTP already produced. If denied,
     * the flow falls back to manual entry. Either way an OTP is sent.
     */
    fun isSmsPermissionGranted(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            currentState = currentState?.goToNextState(NitroAuthAction.REQUEST_OTP)
        } else {
            currentState = ManualOtpState()
        }
        sendOtp(paymentOptionDetails.paymentID)
    }


    override fun addCardClicked() {
        nitroAuthConnectionListener.onAddCardClicked()
    }

    /**
     * Pages are found by a tag equal to their position, and a missing tag yields null and is
     * skipped. On the add-card page the button gets a fixed label and is enabled; other pages take
     * the label from the state.
     */
    fun onPageSelected(
        newPosition: Int,
        oldPosition: Int
    ) {
        val prevSelectedView: RelativeLayout? = viewPager?.findViewWithTag(oldPosition)

        val prevChild = prevSelectedView?.findViewById<View>(R.id.highlight_view_saved_card)
        prevChild?.setVisibility(View.INVISIBLE)
        val currentSelectedView: RelativeLayout? = viewPager?.findViewWithTag(newPosition)
        val currentChild = currentSelectedView?.findViewById<View>(R.id.highlight_view_saved_card)
        currentChild?.setVisibility(View.VISIBLE)
        if (newPosition == 1) {
            payButton?.setText(context.getResources().getString(R.string.quick_pay_amount_now))
            enablePayButton()
        } else {
            updatePaymentButtonTextState()
        }
    }

    /**
     * Only AutoReadOtpState has a timer and an SMS receiver; for any other state this does
     * nothing.
     */
    fun stopNitroAuth() {
        if (currentState is AutoReadOtpState) {
            (currentState as AutoReadOtpState).stopTimer()
            (currentState as AutoReadOtpState).unRegisterReceiver()

        }
    }

    /**
     * The counterpart of stopNitroAuth, restarting the timer and re-registering the receiver for
     * AutoReadOtpState only.
     */
    fun startNitroAuth() {
        if (currentState is AutoReadOtpState) {
            (currentState as AutoReadOtpState).startTimer()
            (currentState as AutoReadOtpState).registerReceiver()
        }
    }

    /**
     * Clearing the instance makes the next getInstance build a new controller with the new
     * activity and view.
     */
    fun reset() {
        stopNitroAuth()
        if (instance != null) {
            instance = null
        }
    }

    companion object {

        /**
         * Until reset clears it, getInstance returns this same object and ignores any new
         * arguments.
         */
        var instance: SavedCardsController? = null
        @Synchronized
        fun getInstance(
            context: Activity,
            view: View,
            paymentOptionDetails: PaymentOptionDetails,
            nitroAuthConnectionListener: OnNitroAuthConnectionListener
        ): SavedCardsController {
            if (instance == null) {
                instance =
                    SavedCardsController(
                        context,
                        view,
                        paymentOptionDetails,
                        nitroAuthConnectionListener
                    )
            }
            return instance!!
        }
    }


    /**
     * Callbacks through which the controller hands control back to its host: verified cards, or a
     * request to add a card.
     */
    interface OnNitroAuthConnectionListener {
        /**
         * This will notify listener when auth process successful
         */
        fun onAuthSuccessful(cardsList: ArrayList<CardDetail>?)

        /**
         * This will notify listener when user click on add card button
         */
        fun onAddCardClicked()
    }
}

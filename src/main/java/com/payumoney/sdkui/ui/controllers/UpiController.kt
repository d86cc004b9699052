/*
 * Runs the UPI payment screen. It chooses between paying through an installed UPI app (intent) and
 * paying with a typed VPA, sets up the views for that choice, and turns user actions into payment
 * requests sent through the SDK. init must run first, because it stores the activity and views
 * that every other method reads. It then either runs the remote checks that pick an intent flow
 * and builds the app grid, or builds the VPA form. A bottom sheet holds the extra-apps list and a
 * second VPA form, and its expanded state decides which button is enabled and where an app tap
 * goes.
 */
package com.payumoney.sdkui.ui.controllers

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.payumoney.core.PayUmoneyConstants
import com.payumoney.core.PayUmoneySDK
import com.payumoney.core.analytics.LogAnalytics
import com.payumoney.core.listener.OnPaymentStatusReceivedListener
import com.payumoney.core.listener.OnValidateVpaListener
import com.payumoney.core.models.PackageBean
import com.payumoney.core.request.PaymentRequest
import com.payumoney.core.response.ErrorResponse
import com.payumoney.core.response.PaymentOptionDetails
import com.payumoney.core.utils.SdkHelper
import com.payumoney.sdkui.R
import com.payumoney.sdkui.ui.adapters.UpiAppsAdapter
import com.payumoney.sdkui.ui.adapters.UpiAppsBottomSheetAdapter
import com.payumoney.sdkui.ui.listeners.UpiAppOnSelectListener
import com.payumoney.sdkui.ui.utils.CustomTextWatcher
import com.payumoney.sdkui.ui.utils.CustomTextWatcherListener
import com.payumoney.sdkui.ui.utils.Utils
import com.payumoney.sdkui.ui.widgets.AutoFitRecyclerView
import com.payumoney.sdkui.ui.widgets.CustomDrawableTextView
import com.payumoney.sdkui.ui.widgets.RoundRectTextInputLayout
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * upiBundleAppsList is taken out of the installed UPI apps before display.
 * paymentStatusReceivedListener is passed to every makePayment call, so it receives the result of
 * both intent and VPA payments.
 */
class UpiController(
        val upiBundleAppsList: ArrayList<PackageBean>?,
        private val paymentOptionDetails: PaymentOptionDetails,
        private val paymentStatusReceivedListener: OnPaymentStatusReceivedListener) : View.OnClickListener, UpiAppOnSelectListener, CustomTextWatcherListener {

    /**
     * Both flags are computed once, at construction, from the payment options. init,
     * setupIntentFlow and the adapter all read them later without recomputing.
     */
    private val isUpiAvailable = SdkHelper.isUPIPaymentOptionAvailable(paymentOptionDetails)
    private val isUpiIntentAvailable = SdkHelper.isUpiIntentPaymentOptionAvailable(paymentOptionDetails)

    private var upiIntentLayout: LinearLayout? = null
    private var upiLayout: LinearLayout? = null

    enum class UpiIntentFlow {
        INTENT_FLOW_1, INTENT_FLOW_2
    }

    /**
     * Stays null in the VPA-only path. In that case the app-selection and button-toggle methods
     * fall through to their empty else branches.
     */
    private var intentFlow: UpiIntentFlow? = null

    private var upiAppsAdapter: UpiAppsAdapter? = null
    private var bottomSheetAdapter: UpiAppsBottomSheetAdapter? = null

    /**
     * Holds the apps shown in the inline grid. upiAppsList holds every eligible app. The adapter's
     * mSelectedItem indexes into displayList, not into upiAppsList.
     */
    private var displayList: MutableList<PackageBean>? = null
    private var upiAppsList: MutableList<PackageBean>? = null

    /**
     * Set only in init. Many methods dereference it with !!, so calling them before init throws.
     */
    private var activity: Activity? = null

    private var translucentView: View? = null
    private var bottomSheetRecyclerView: RecyclerView? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetVpaLayout: LinearLayout? = null

    private var payQuickPayButton: CustomDrawableTextView? = null
    private var continueButton: CustomDrawableTextView? = null

    private var etEnterVpa: TextInputEditText? = null
    private var etEnterVpaLayout: RoundRectTextInputLayout? = null

    /**
     * Passed to makePayment as the API tag, so collect payments (upiTag) and intent payments
     * (upiIntentTag) can be told apart in callbacks.
     */
    private val upiTag = "UPI_PAYMENT_REQUEST_API_TAG"
    private val upiIntentTag = "UPI_INTENT_PAYMENT_REQUEST_API_TAG"

    /**
     * Stays 0.0 until setupVpaFlow or setupIntentFlow stores the fee for the flow that was chosen.
     */
    private var convenienceFee = 0.0

    /**
     * Written only by checkForEnableAbTesting and read only by setupIntentFlow. The check
     * therefore has to finish before the intent views are built.
     */
    private var isAbTestingEnabled = false

    fun init(view: View, activity: Activity) {
        this.activity = activity
        upiIntentLayout = view.findViewById(R.id.upi_intent_layout)
        upiLayout = view.findViewById(R.id.upi_layout)
        payQuickPayButton = view.findViewById<View>(R.id.btn_pay_quick_pay) as CustomDrawableTextView
        continueButton = view.findViewById<View>(R.id.btn_continue) as CustomDrawableTextView
        continueButton?.setOnClickListener(this)
        // The continue button starts disabled at alpha 120. setPaymentButtonEnable and
        // setPaymentButtonDisable toggle it between alpha 120 and 255.
        continueButton?.setEnabled(false)
        continueButton?.getBackground()?.setAlpha(120)
        payQuickPayButton?.setText(activity.getString(R.string.quick_pay_amount_now))
        payQuickPayButton?.setClickable(true)
        // Intent takes precedence: when both options are available, the VPA form only appears
        // inside the bottom sheet. When neither is available, no flow is set up.
        when {
            isUpiIntentAvailable -> checkForEnableAbTesting(view)
            isUpiAvailable -> setupVpaFlow(view)
        }
    }

    private fun setupVpaFlow(view: View) {
        this.upiIntentLayout!!.setVisibility(View.GONE)
        this.upiLayout!!.setVisibility(View.VISIBLE)
        etEnterVpaLayout = view.findViewById<View>(R.id.etEnterVpaLayout) as RoundRectTextInputLayout
        etEnterVpa = view.findViewById<View>(R.id.etEnterVpa) as TextInputEditText
        styleVpaLayout(etEnterVpaLayout)
        addVpaWatcher(etEnterVpa)
        // Reads the UPI fee rather than the intent fee, so a later collect payment sends this
        // value.
        this.convenienceFee = SdkHelper.getUPIConvenienceFee(paymentOptionDetails.getConvenienceFee(), PayUmoneyConstants.UPI)
    }

    private fun setupIntentFlow(view: View) {
        this.convenienceFee = SdkHelper.getUpiIntentConvenienceFee(paymentOptionDetails.getConvenienceFee(), PayUmoneyConstants.UPI_INTENT)
        this.upiIntentLayout!!.setVisibility(View.VISIBLE)
        this.upiLayout!!.setVisibility(View.GONE)
        // With alternation on, the flow depends on the hour's parity: 14:xx gives INTENT_FLOW_2
        // and 15:xx gives INTENT_FLOW_1. With it off, intentFlow was already fixed by
        // checkForEnableAbTesting.
        if (isAbTestingEnabled) {
            val date = Date()
            val cal = Calendar.getInstance()
            cal.time = date
            val hour = cal.get(Calendar.HOUR_OF_DAY)
            this.intentFlow = if (hour % 2 == 0) UpiIntentFlow.INTENT_FLOW_2 else UpiIntentFlow.INTENT_FLOW_1
        }
        val upiRecyclerView = view.findViewById<AutoFitRecyclerView>(R.id.upi_recycler_view)
        val textMoreApps = view.findViewById<TextView>(R.id.text_more_apps)
        upiRecyclerView.setHasFixedSize(true)
        // Builds the installed UPI packages in order, then drops the bundle apps. displayList is
        // derived from that result for the inline grid.
        upiAppsList = Utils.getListAfterRemoving(Utils.getFullUpiOrderedList(SdkHelper.getUpiPackagesList(activity!!.applicationContext)), upiBundleAppsList)
        displayList = Utils.getUpiDisplayList(upiAppsList)
        // More than five eligible apps enables the "more apps" link. For example, seven apps turn
        // it on, and the bottom sheet then lists the ones outside displayList.
        val showMoreApps = upiAppsList!!.size > 5
        // Parsed as (intent && vpa) || showMoreApps. The sheet is built when it has to host either
        // the VPA form or the extra apps, and it always exists before setupShowMore needs it.
        if (isUpiIntentAvailable && isUpiAvailable || showMoreApps) {
            setupBottomSheet(view)
        }
        if (showMoreApps) {
            textMoreApps.visibility = View.VISIBLE
            setupShowMore(view, upiAppsList, displayList)
        } else {
            textMoreApps.visibility = View.GONE
        }
        upiAppsAdapter = UpiAppsAdapter(activity!!, displayList!!, this, isUpiAvailable)
        upiRecyclerView.setAdapter(upiAppsAdapter)
    }

    /**
     * Runs only when showMoreApps is true, after setupBottomSheet has shown the sheet container.
     * It fills the sheet's list with the apps left over from displayList.
     */
    private fun setupShowMore(view: View, appsList: MutableList<PackageBean>?, displayList: MutableList<PackageBean>?) {
        val textMoreApps = view.findViewById<TextView>(R.id.text_more_apps)
        textMoreApps.visibility = View.VISIBLE
        textMoreApps.setOnClickListener(this)
        val bottomSheetRecyclerView = view.findViewById<View>(R.id.bottom_sheet_recycler_view) as RecyclerView
        bottomSheetRecyclerView.setLayoutManager(LinearLayoutManager(activity!!.applicationContext))
        bottomSheetAdapter = UpiAppsBottomSheetAdapter(this, Utils.getModifiedUpiAppsListAfterDeletion(appsList, displayList))
        bottomSheetRecyclerView.setAdapter(bottomSheetAdapter)
    }

    private fun setupBottomSheet(view: View) {
        translucentView = view.findViewById(R.id.translucent_view)
        translucentView?.setOnClickListener(this)
        val bottomSheetLayout = view.findViewById<View>(R.id.bottom_sheet_container)
        bottomSheetLayout.visibility = View.VISIBLE
        bottomSheetRecyclerView = bottomSheetLayout.findViewById(R.id.bottom_sheet_recycler_view)
        bottomSheetVpaLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_vpa)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        // Overwrites the VPA field references with the sheet's copy. In the intent path, this is
        // the field that gets watched, styled and read by proceedWithCollectFlowTransaction.
        etEnterVpaLayout = bottomSheetVpaLayout?.findViewById<View>(R.id.etEnterVpaLayout) as RoundRectTextInputLayout
        etEnterVpa = bottomSheetVpaLayout?.findViewById<View>(R.id.etEnterVpa) as TextInputEditText
        styleVpaLayout(etEnterVpaLayout)
        addVpaWatcher(etEnterVpa)
        // Starts hidden. The callback below repeats collapseBottomSheet whenever the sheet settles
        // collapsed, so a swipe-down also hides the overlay and resets the peek height.
        collapseBottomSheet()
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    collapseBottomSheet()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        translucentView?.visibility = View.VISIBLE
    }

    private fun collapseBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        // A peek height of 0 hides the collapsed sheet completely instead of leaving a strip
        // showing.
        bottomSheetBehavior?.setPeekHeight(0)
        translucentView?.visibility = View.GONE
    }

    /**
     * Chooses the button by the sheet's state. With no sheet, bottomSheetBehavior is null, the
     * check fails, and the quick-pay button is the one changed.
     */
    fun setPaymentButtonEnable() {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            continueButton?.isEnabled = true
            continueButton?.getBackground()?.setAlpha(255)
        } else {
            payQuickPayButton?.isEnabled = true
            payQuickPayButton?.getBackground()?.setAlpha(255)
        }
    }

    fun setPaymentButtonDisable() {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            continueButton?.isEnabled = false
            continueButton?.getBackground()?.setAlpha(120)
        } else {
            payQuickPayButton?.isEnabled = false
            payQuickPayButton?.getBackground()?.setAlpha(120)
        }
    }

    private fun hidePayButton() {
        payQuickPayButton?.visibility = View.GONE
    }

    private fun showPayButton() {
        payQuickPayButton?.visibility = View.VISIBLE
    }

    private fun styleVpaLayout(vpaLayout: RoundRectTextInputLayout?) {
        vpaLayout?.setDefaultDrawable(ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.round_rect_grey_border))
        vpaLayout?.setErrorDrawable(ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.round_rect_red_border))
        val errorTextView = vpaLayout?.findViewById<View>(R.id.textinput_error) as TextView
        // Gives the error text two lines and 10dp of top padding, so longer validation messages
        // fit under the field.
        errorTextView.setLines(2)
        errorTextView.setPadding(errorTextView.paddingLeft, Utils.dpToPixel(activity!!.applicationContext, 10f), errorTextView.paddingRight, errorTextView.paddingBottom)
    }

    private fun addVpaWatcher(etEnterVpa: TextInputEditText?) {
        // The watcher reports back through afterTextChanged, which filters on the etEnterVpa id.
        etEnterVpa?.addTextChangedListener(CustomTextWatcher(etEnterVpa, this))
    }

    /**
     * A tap while the sheet is expanded came from the sheet's list. Any other tap came from the
     * inline grid.
     */
    override fun onUpiAppSelected(packageBean: PackageBean) {
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            handleBottomSheetSelection(packageBean)
        } else {
            handleInlineSelection(packageBean)
        }
    }

    private fun handleBottomSheetSelection(packageBean: PackageBean) {
        when (intentFlow) {
            UpiIntentFlow.INTENT_FLOW_1 -> {
                collapseBottomSheet()
                proceedWithIntentFlowTransaction(packageBean)
            }
            UpiIntentFlow.INTENT_FLOW_2 -> {
                // In the two-tap flow, the chosen sheet app is moved into the grid and selected,
                // so the pay button can pay for it.
                addBeanToDisplayList(packageBean, displayList)
                collapseBottomSheet()
                // Runs 200 ms later, after the collapse has started. By then the sheet is no
                // longer expanded, so the quick-pay button is enabled rather than continue.
                Handler().postDelayed({ setPaymentButtonEnable() }, 200)
            }
            else -> {}
        }
    }

    private fun handleInlineSelection(packageBean: PackageBean) {
        when (intentFlow) {
            // One-tap flow: a tap pays at once. Two-tap flow: a tap only arms the pay button, and
            // proceedWithIntentFlowTransaction() is called later.
            UpiIntentFlow.INTENT_FLOW_1 -> proceedWithIntentFlowTransaction(packageBean)
            UpiIntentFlow.INTENT_FLOW_2 -> setPaymentButtonEnable()
            else -> {}
        }
    }

    /**
     * Pays with the grid app at the adapter's selected index. That index must be a valid position
     * in displayList when this is called.
     */
    fun proceedWithIntentFlowTransaction() {
        val selectedBean = displayList?.get(upiAppsAdapter!!.mSelectedItem)
        proceedWithIntentFlowTransaction(selectedBean)
    }

    fun proceedWithIntentFlowTransaction(packageBean: PackageBean?) {
        val eventAttributes = HashMap<String, String>()
        when (intentFlow) {
            UpiIntentFlow.INTENT_FLOW_1 -> eventAttributes["IntentFlow"] = "Intent 1 Tap"
            UpiIntentFlow.INTENT_FLOW_2 -> eventAttributes["IntentFlow"] = "Intent 2 Tap"
            else -> {}
        }
        // The analytics event records the flow label and the package. packageId must be non-null,
        // or this line throws before any payment is made.
        eventAttributes["IntentApp"] = packageBean!!.packageId!!
        LogAnalytics.logEvent(activity!!.applicationContext, "UPIIntentFlow", eventAttributes, "clevertap")

        val paymentRequestBean = PaymentRequest()
        paymentRequestBean.setPaymentID(paymentOptionDetails.getPaymentID())
        // Intent payment: pg UPI_INTENT, with the chosen app's package id and the fee stored by
        // setupIntentFlow.
        paymentRequestBean.setPg("UPI_INTENT")
        paymentRequestBean.setBankCode(PayUmoneyConstants.UPI_INTENT)
        paymentRequestBean.setConvenienceFee(this.convenienceFee)
        paymentRequestBean.setPackageId(packageBean.packageId)
        PayUmoneySDK.getInstance().makePayment(paymentStatusReceivedListener, paymentRequestBean, false, activity, upiIntentTag)
    }

    /**
     * Keeps the grid the same size. For example, [A,B,C,D,E] with F chosen becomes [F,A,B,C,D].
     * The sheet list is then rebuilt from upiAppsList and the new display list.
     */
    private fun addBeanToDisplayList(packageBean: PackageBean, displayList: MutableList<PackageBean>?) {
        displayList?.add(0, packageBean)
        displayList?.removeAt(displayList.size - 1)
        upiAppsAdapter?.mSelectedItem = 0
        upiAppsAdapter?.notifyDataSetChanged()
        bottomSheetAdapter?.setList(Utils.getModifiedUpiAppsListAfterDeletion(upiAppsList, displayList))
        bottomSheetAdapter?.notifyDataSetChanged()
    }

    /**
     * Switches the sheet to its VPA form and expands it. Because the sheet is now expanded, the
     * disable call acts on the continue button.
     */
    override fun onEnterVpaClicked() {
        bottomSheetRecyclerView?.visibility = View.GONE
        bottomSheetVpaLayout?.visibility = View.VISIBLE
        expandBottomSheet()
        setPaymentButtonDisable()
    }

    override fun afterTextChanged(editText: View?, text: String?) {
        // Both VPA forms share the etEnterVpa id, so edits in either one reach onVpaTextChanged.
        when (editText?.id) {
            R.id.etEnterVpa -> onVpaTextChanged(text)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_continue -> proceedWithCollectFlowTransaction()
            R.id.text_more_apps -> {
                // Shows the app list instead of the VPA form before expanding, since both live in
                // the same sheet.
                bottomSheetRecyclerView?.visibility = View.VISIBLE
                bottomSheetVpaLayout?.visibility = View.GONE
                expandBottomSheet()
            }
            // Tapping the dimmed overlay closes the sheet.
            R.id.translucent_view -> collapseBottomSheet()
        }
    }

    private fun onVpaTextChanged(text: String?) {
        // Any edit clears the previous validation error. An empty field disables whichever button
        // is active for the sheet's current state.
        etEnterVpaLayout?.setError(null)
        etEnterVpaLayout?.setErrorEnabled(false)
        if (text == null || text.isEmpty()) {
            setPaymentButtonDisable()
        } else {
            setPaymentButtonEnable()
        }
    }

    /**
     * In the one-tap flow, app taps pay directly, so the pay button is hidden. In the two-tap flow
     * it is shown, and re-enabled only if the adapter has a selection (-1 means none).
     */
    fun togglePayButtonVisibility() {
        when (intentFlow) {
            UpiIntentFlow.INTENT_FLOW_1 -> hidePayButton()
            UpiIntentFlow.INTENT_FLOW_2 -> {
                showPayButton()
                if (upiAppsAdapter?.mSelectedItem != -1) {
                    setPaymentButtonEnable()
                }
            }
            else -> {}
        }
    }

    fun proceedWithCollectFlowTransaction() {
        // The VPA is trimmed before it is validated and sent, so leading or trailing spaces never
        // reach the request.
        val vpa = etEnterVpa?.text.toString().trim()

        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("Please wait...")
        // The dialog cannot be cancelled, so the user waits until one of the two callbacks
        // dismisses it.
        progressDialog.setCancelable(false)
        progressDialog.show()

        PayUmoneySDK.getInstance().validateVPA(object : OnValidateVpaListener {
            override fun onSuccess(isVpaValid: Boolean, apiTag: String) {
                progressDialog.dismiss()
                if (isVpaValid) {
                    // A valid VPA closes the sheet and sends a collect payment: pg UPI, the typed
                    // VPA, and the stored fee.
                    collapseBottomSheet()
                    val paymentRequestBean = PaymentRequest()
                    paymentRequestBean.setPaymentID(paymentOptionDetails.getPaymentID())
                    paymentRequestBean.setPg("UPI")
                    paymentRequestBean.setBankCode(PayUmoneyConstants.UPI)
                    paymentRequestBean.setConvenienceFee(convenienceFee)
                    paymentRequestBean.setVpa(vpa)
                    PayUmoneySDK.getInstance().makePayment(paymentStatusReceivedListener, paymentRequestBean, false, activity, upiTag)
                } else {
                    // An invalid VPA leaves the form open, shows the incorrect-UPI-ID error and
                    // disables the button until the text changes.
                    etEnterVpaLayout?.setErrorEnabled(true)
                    etEnterVpaLayout?.setError(activity!!.resources.getString(R.string.error_incorrect_upi_id))
                    setPaymentButtonDisable()
                }
            }

            override fun onFailureResponse(errorResponse: ErrorResponse?, apiTag: String) {
                progressDialog.dismiss()
                setPaymentButtonDisable()
                etEnterVpaLayout?.setErrorEnabled(true)
                // Shows the server's error message when there is one, and otherwise the same
                // incorrect-UPI-ID text.
                if (errorResponse != null && errorResponse.message != null) {
                    etEnterVpaLayout?.setError(errorResponse.message)
                } else {
                    etEnterVpaLayout?.setError(activity?.resources?.getString(R.string.error_incorrect_upi_id))
                }
            }
        }, vpa, PayUmoneyConstants.PM_VALIDATE_VPA_API_TAG)
    }

    // Two remote image checks pick the intent flow; when both succeed the flow alternates by the hour.
    fun checkForEnableAbTesting(view: View) {
        // Each check sends a HEAD request and counts only an HTTP 200 as success.
        // setFollowRedirects is a static switch for every HttpURLConnection in the process, so a
        // redirect counts as a failure here.
        val imageTest1 = {
            HttpURLConnection.setFollowRedirects(false)
            val con = URL("https://i.imgur.com/Gad7wCx.png").openConnection() as HttpURLConnection
            con.setRequestMethod("HEAD")
            try { con.getResponseCode() == HttpURLConnection.HTTP_OK } finally { con.disconnect() }
        }
        // Each check runs on its own single-thread executor. shutdown lets the submitted check
        // finish and then ends the thread, so the two checks run at the same time.
        var executor = Executors.newSingleThreadExecutor()
        val imageTest1Result = executor.submit(imageTest1)
        executor.shutdown()

        val imageTest2 = {
            HttpURLConnection.setFollowRedirects(false)
            val con = URL("https://i.imgur.com/FL0knMo.png").openConnection() as HttpURLConnection
            con.setRequestMethod("HEAD")
            try { con.getResponseCode() == HttpURLConnection.HTTP_OK } finally { con.disconnect() }
        }
        executor = Executors.newSingleThreadExecutor()
        val imageTest2Result = executor.submit(imageTest2)
        executor.shutdown()
        try {
            // Both checks must return true to turn on hourly alternation. If only the first
            // passes, FLOW_1 is fixed. If the first fails, FLOW_2 is fixed whatever the second
            // returns. Each get() waits at most two seconds; a check still running then throws,
            // and the catch below fixes FLOW_2.
            if (imageTest1Result.get(2, TimeUnit.SECONDS) && imageTest2Result.get(2, TimeUnit.SECONDS)) {
                isAbTestingEnabled = true
            } else {
                // This untimed get only runs after the first check has finished, because the timed
                // get above already returned or threw.
                if (imageTest1Result.get()) {
                    intentFlow = UpiIntentFlow.INTENT_FLOW_1
                    isAbTestingEnabled = false
                } else {
                    intentFlow = UpiIntentFlow.INTENT_FLOW_2
                    isAbTestingEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            intentFlow = UpiIntentFlow.INTENT_FLOW_2
            isAbTestingEnabled = false
        }
        // Runs on every path, including after an exception, so the intent views are always built
        // once a flow has been fixed.
        setupIntentFlow(view)
    }
}

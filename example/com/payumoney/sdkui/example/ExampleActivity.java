/*
 * Builds a payment with a random id, zero fees for UPI and UPI intent, and the enabled modes taken
 * from the launching intent. It then lays out a status line, a net-banking button and the
 * library's checkout layout in one column. The UPI and saved-card sections of that layout get
 * their controllers and pay-button handlers, and the bank button opens the bank-list dialog. The
 * activity listens for account verification, payment status and bank picks, and writes each into
 * statusText. Permission results go back to the saved-card controller, which is reset in
 * onDestroy.
 */
package com.payumoney.sdkui.example;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.core.PayUmoneyConstants;
import com.payumoney.core.PayUmoneySDK;
import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.core.listener.OnPaymentStatusReceivedListener;
import com.payumoney.core.response.PaymentOptionDetails;
import com.payumoney.core.utils.SdkHelper;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.presenter.fragmentPresenter.IRecyclerViewOnItemClickListener;
import com.payumoney.sdkui.ui.controllers.SavedCardsController;
import com.payumoney.sdkui.ui.controllers.UpiController;
import com.payumoney.sdkui.ui.fragments.DialogBankListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The host app's part of a checkout: it hosts the library's checkout view for a made-up payment,
 * starts the saved-card and UPI controllers, opens the bank list and shows in statusText what the
 * library's listeners receive.
 */
public class ExampleActivity extends AppCompatActivity implements SavedCardsController.OnNitroAuthConnectionListener,
        OnPaymentStatusReceivedListener, IRecyclerViewOnItemClickListener {

    /** The request code SavedCardsController asks for the SMS permission with. */
    static final int SMS_PERMISSION_REQUEST = 102;
    /** The payment's enabled modes, as a String ArrayList extra; UPI and UPI intent when absent. */
    static final String EXTRA_ENABLED_MODES = "enabledModes";

    PaymentOptionDetails paymentOptionDetails;
    View checkoutView;
    TextView statusText;
    Button bankListButton;
    SavedCardsController savedCardsController;
    UpiController upiController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because an AppCompatActivity needs an
        // AppCompat theme before any view is made.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        // Written into the library singleton's shared payment params before any controller below
        // is built.
        PayUmoneySDK.getInstance().getPaymentParam().getParams().put(PayUmoneyConstants.PHONE, "9876543210");
        HashMap<String, Double> fees = new HashMap<>();
        fees.put(PayUmoneyConstants.UPI, 0.0);
        fees.put(PayUmoneyConstants.UPI_INTENT, 0.0);
        // A null extra, as in a plain launch, falls back to having both UPI and UPI intent
        // enabled.
        List<String> modes = getIntent().getStringArrayListExtra(EXTRA_ENABLED_MODES);
        // A new UUID is made each time onCreate runs, so a recreated activity carries a different
        // payment id.
        paymentOptionDetails = new PaymentOptionDetails("PAY-" + UUID.randomUUID(),
                modes != null ? modes : Arrays.asList(PayUmoneyConstants.UPI, PayUmoneyConstants.UPI_INTENT), fees);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusText = new TextView(this);
        bankListButton = new Button(this);
        bankListButton.setText("Pay by net banking");
        bankListButton.setOnClickListener(v -> showBankList());
        // Inflated against root only to get its layout params, not attached; it is added last with
        // its own params.
        checkoutView = getLayoutInflater().inflate(R.layout.layout_checkout, root, false);
        root.addView(statusText);
        root.addView(bankListButton);
        // Height 0 with weight 1 makes the checkout fill whatever height the status line and the
        // button leave.
        root.addView(checkoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        upiController = new UpiController(null, paymentOptionDetails, this);
        upiController.init(checkoutView, this);
        // Intent flow 1 pays on the tap, so it hides the pay button; flow 2 shows it.
        upiController.togglePayButtonVisibility();
        // Nothing to pay by UPI until an app is picked.
        upiController.setPaymentButtonDisable();
        // Without UPI intent the section holds the UPI ID box, which is paid by collect.
        checkoutView.findViewById(R.id.upi_section).findViewById(R.id.btn_pay_quick_pay).setOnClickListener(v -> {
            // Checked on each tap rather than once, and reads the same paymentOptionDetails the
            // controllers were given.
            if (SdkHelper.isUpiIntentPaymentOptionAvailable(paymentOptionDetails)) {
                upiController.proceedWithIntentFlowTransaction();
            } else {
                upiController.proceedWithCollectFlowTransaction();
            }
        });

        // Both sections hold a view with id btn_pay_quick_pay, so each lookup starts from its own
        // section; findViewById on checkoutView would return only the first match.
        View savedCardsSection = checkoutView.findViewById(R.id.saved_cards_section);
        savedCardsController = SavedCardsController.Companion.getInstance(this, savedCardsSection, paymentOptionDetails, this);
        savedCardsController.init();
        final ViewPager pager = savedCardsSection.findViewById(R.id.viewpager_saved_card);
        // Pays with the saved card on the pager's current page.
        savedCardsSection.findViewById(R.id.btn_pay_quick_pay)
                .setOnClickListener(v -> savedCardsController.executeTask(pager.getCurrentItem()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at 0, the pager's first page; a swipe from page 0 to 1 calls
            // onPageSelected(1, 0) and then stores 1.
            private int shownPage;

            @Override
            public void onPageSelected(int position) {
                savedCardsController.onPageSelected(position, shownPage);
                shownPage = position;
            }
        });
    }

    /**
     * Builds a fresh list of five fixed bank entities on each click and shows the dialog with the
     * activity set as its listener.
     */
    private void showBankList() {
        ArrayList<PaymentEntity> banks = new ArrayList<>();
        for (String bank : new String[]{"State Bank of India", "HDFC Bank", "Axis Bank", "ICICI Bank", "Kotak Mahindra Bank"}) {
            banks.add(new PaymentEntity(bank));
        }
        DialogBankListFragment bankList = DialogBankListFragment.newInstance("trans_quick_pay", "100.00", false, banks);
        bankList.setListener(this);
        bankList.show(getSupportFragmentManager(), DialogBankListFragment.TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled; an empty grantResults, as when the request is
        // cancelled, counts as denied.
        if (requestCode == SMS_PERMISSION_REQUEST) {
            savedCardsController.isSmsPermissionGranted(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is reset before the activity's own teardown runs.
        savedCardsController.reset();
        super.onDestroy();
    }

    @Override
    public void onAuthSuccessful(ArrayList<CardDetail> cardsList) {
        // A null list is reported as zero saved cards.
        statusText.setText("Account verified, saved cards: " + (cardsList == null ? 0 : cardsList.size()));
    }

    @Override
    public void onAddCardClicked() {
        statusText.setText("Add card clicked");
    }

    @Override
    public void onItemClickListener(PaymentEntity entity, String tag) {
        statusText.setText("Bank picked: " + entity.getTitle() + " (" + tag + ")");
    }
}

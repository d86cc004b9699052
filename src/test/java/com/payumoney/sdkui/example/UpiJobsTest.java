package com.payumoney.sdkui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.payumoney.sdkui.R;

import org.junit.Test;

/**
 * Jobs 4 and 5: paying by UPI ID and by an installed UPI app.
 */
public class UpiJobsTest extends CheckoutTestBase {

    private RecyclerView upiApps() {
        return activity.findViewById(R.id.upi_recycler_view);
    }

    @Test
    public void upiIdIsValidatedThenPaidByCollect() {
        start();
        RecyclerView apps = upiApps();
        apps.getChildAt(apps.getChildCount() - 1).findViewById(R.id.ll_enter_vpa).performClick();
        idle();
        View sheetVpa = activity.findViewById(R.id.bottom_sheet_vpa);
        assertEquals(View.VISIBLE, sheetVpa.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet_recycler_view).getVisibility());

        TextView vpa = sheetVpa.findViewById(R.id.etEnterVpa);
        TextInputLayout vpaLayout = sheetVpa.findViewById(R.id.etEnterVpaLayout);
        View continueButton = sheetVpa.findViewById(R.id.btn_continue);
        assertFalse(continueButton.isEnabled());
        vpa.setText("payer.okbank");
        idle();
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.error_incorrect_upi_id), vpaLayout.getError().toString());
        assertFalse(continueButton.isEnabled());

        vpa.setText("payer@okbank");
        idle();
        assertNull(vpaLayout.getError());
        continueButton.performClick();
        idle();
        assertTrue(serverLogged("Collect request sent to payer@okbank"));
    }

    @Test
    public void installedUpiAppsAreListedAndThePickedOneIsPaid() {
        ExampleLauncher.installUpiApps(7);
        start();
        RecyclerView apps = upiApps();
        // Five apps and the enter-VPA row; the other two are in the "more apps" sheet.
        assertEquals(6, apps.getAdapter().getItemCount());
        assertEquals("UPI App 1", ((TextView) apps.getChildAt(0).findViewById(R.id.textview_recyclerview_item)).getText().toString());
        TextView moreApps = activity.findViewById(R.id.text_more_apps);
        assertEquals(View.VISIBLE, moreApps.getVisibility());
        moreApps.performClick();
        idle();
        RecyclerView sheetApps = activity.findViewById(R.id.bottom_sheet_recycler_view);
        assertEquals(View.VISIBLE, sheetApps.getVisibility());
        assertEquals(2, sheetApps.getAdapter().getItemCount());
        activity.findViewById(R.id.translucent_view).performClick();
        idle();

        assertFalse(upiPayButton().isEnabled());
        apps.getChildAt(1).performClick();
        idle();
        assertTrue(upiPayButton().isEnabled());
        upiPayButton().performClick();
        Intent upiApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.upi2", upiApp.getPackage());
        assertEquals("upi://pay?tr=" + activity.paymentOptionDetails.getPaymentID(), upiApp.getDataString());
    }
}

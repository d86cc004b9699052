/*
 * Checks the UPI section of the checkout: entering a UPI ID with its format check and collect
 * request, listing installed UPI apps in the row and the more-apps sheet, opening the picked app
 * to pay, a UPI-only checkout, and a start that a silent network cannot hold up. Apps are set up
 * with ExampleLauncher.installUpiApps before start. Outcomes are read either from the next started
 * activity intent or from the server's log lines through serverLogged.
 */
package com.payumoney.sdkui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.payumoney.core.PayUmoneyConstants;
import com.payumoney.sdkui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 4 and 5: paying by UPI ID and by an installed UPI app.
 */
public class UpiJobsTest extends CheckoutTestBase {

    private RecyclerView upiApps() {
        return activity.findViewById(R.id.upi_recycler_view);
    }

    /** Pay opens the UPI app of that package for this payment. */
    private void assertPayOpens(String packageId) {
        upiPayButton().performClick();
        // Takes the intent the activity started for Pay; it must target that package and carry the
        // payment's ID as tr.
        Intent upiApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(packageId, upiApp.getPackage());
        assertEquals("upi://pay?tr=" + activity.paymentOptionDetails.getPaymentID(), upiApp.getDataString());
    }

    @Test
    public void upiIdIsValidatedThenPaidByCollect() {
        start();
        RecyclerView apps = upiApps();
        // The last row of the app list holds the enter-VPA entry.
        apps.getChildAt(apps.getChildCount() - 1).findViewById(R.id.ll_enter_vpa).performClick();
        idle();
        View sheetVpa = activity.findViewById(R.id.bottom_sheet_vpa);
        assertEquals(View.VISIBLE, sheetVpa.getVisibility());
        // The VPA sheet is shown in place of the apps sheet.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet_recycler_view).getVisibility());

        TextView vpa = sheetVpa.findViewById(R.id.etEnterVpa);
        TextInputLayout vpaLayout = sheetVpa.findViewById(R.id.etEnterVpaLayout);
        View continueButton = sheetVpa.findViewById(R.id.btn_continue);
        // Continue stays disabled until an ID is typed.
        assertFalse(continueButton.isEnabled());
        // An ID without @ still enables Continue, but is refused on click with the
        // incorrect-UPI-ID error, which disables Continue again.
        vpa.setText("payer.okbank");
        idle();
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.error_incorrect_upi_id), vpaLayout.getError().toString());
        assertFalse(continueButton.isEnabled());

        vpa.setText("payer@okbank");
        idle();
        // Typing a corrected ID clears the error.
        assertNull(vpaLayout.getError());
        continueButton.performClick();
        idle();
        // The collect request shows up only in the server's log.
        assertTrue(serverLogged("Collect request sent to payer@okbank"));
    }

    @Test
    public void aNetworkThatNeverAnswersDoesNotHoldTheCheckout() throws Exception {
        // A proxy that takes the image checks' connections and never answers, closed after a minute.
        ServerSocket silentProxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        ScheduledExecutorService closer = Executors.newSingleThreadScheduledExecutor();
        closer.schedule(() -> { silentProxy.close(); return null; }, 60, TimeUnit.SECONDS);
        // The previous value is kept to be restored in the finally block.
        String proxyPort = System.getProperty("https.proxyPort");
        // Points the JVM's HTTPS proxying at the listening socket; connections wait in its backlog
        // of 10 and are never accepted, so no reply ever comes back.
        System.setProperty("https.proxyPort", String.valueOf(silentProxy.getLocalPort()));
        // Only start is timed, and it must return within 30 seconds even though the checks get no
        // answer.
        long started = System.nanoTime();
        try {
            start();
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
            // Drops the scheduled close and closes the socket now, before the asserts.
            closer.shutdownNow();
            silentProxy.close();
        }
        assertTrue(System.nanoTime() - started < TimeUnit.SECONDS.toNanos(30));
        // Unanswered checks leave intent flow 2, which shows the pay button.
        assertEquals(View.VISIBLE, upiPayButton().getVisibility());
    }

    @Test
    public void installedUpiAppsAreListedAndThePickedOneIsPaid() {
        // Installs seven UPI apps before start, so the checkout sees them on its first layout.
        ExampleLauncher.installUpiApps(7);
        start();
        RecyclerView apps = upiApps();
        // The row is a grid from the first layout, so the saved cards stay on screen.
        assertEquals(apps.getChildAt(0).getTop(), apps.getChildAt(1).getTop());
        // The saved-cards pay button must be fully on screen: its visible rect is as tall as the
        // button.
        Rect shown = new Rect();
        assertTrue(savedCardsPayButton().getGlobalVisibleRect(shown));
        assertEquals(savedCardsPayButton().getHeight(), shown.height());
        // Five apps and the enter-VPA row; the other two are in the "more apps" sheet.
        assertEquals(6, apps.getAdapter().getItemCount());
        // The row starts with the first installed app.
        assertEquals("UPI App 1", ((TextView) apps.getChildAt(0).findViewById(R.id.textview_recyclerview_item)).getText().toString());
        TextView moreApps = activity.findViewById(R.id.text_more_apps);
        assertEquals(View.VISIBLE, moreApps.getVisibility());
        moreApps.performClick();
        idle();
        RecyclerView sheetApps = activity.findViewById(R.id.bottom_sheet_recycler_view);
        assertEquals(View.VISIBLE, sheetApps.getVisibility());
        // The sheet holds the two apps that did not fit in the row.
        assertEquals(2, sheetApps.getAdapter().getItemCount());
        // Tapping the dimmed backdrop closes the sheet.
        activity.findViewById(R.id.translucent_view).performClick();
        idle();

        // Pay waits for an app to be picked; row 1 is UPI App 2, so Pay opens com.example.upi2.
        assertFalse(upiPayButton().isEnabled());
        apps.getChildAt(1).performClick();
        idle();
        assertTrue(upiPayButton().isEnabled());
        assertPayOpens("com.example.upi2");
    }

    @Test
    public void appPickedFromMoreAppsJoinsTheRowAndIsPaid() {
        ExampleLauncher.installUpiApps(7);
        start();
        activity.findViewById(R.id.text_more_apps).performClick();
        idle();
        RecyclerView sheetApps = activity.findViewById(R.id.bottom_sheet_recycler_view);
        // Row 1 of the sheet is the seventh app; once picked it moves to the front of the row.
        sheetApps.getChildAt(1).performClick();
        // The pay button is enabled 200 ms after the sheet closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("UPI App 7", ((TextView) upiApps().getChildAt(0).findViewById(R.id.textview_recyclerview_item)).getText().toString());
        assertTrue(upiPayButton().isEnabled());
        assertPayOpens("com.example.upi7");
    }

    @Test
    public void upiOnlyPaymentIsPaidFromTheUpiIdBox() {
        // Only UPI among the enabled modes, passed to the activity through its start intent.
        ArrayList<String> upiOnly = new ArrayList<>(List.of(PayUmoneyConstants.UPI));
        start(new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putStringArrayListExtra(ExampleActivity.EXTRA_ENABLED_MODES, upiOnly));
        View upiLayout = activity.findViewById(R.id.upi_layout);
        assertEquals(View.VISIBLE, upiLayout.getVisibility());
        // The installed-apps layout is hidden, leaving the UPI ID box.
        assertEquals(View.GONE, activity.findViewById(R.id.upi_intent_layout).getVisibility());
        TextView vpa = upiLayout.findViewById(R.id.etEnterVpa);
        TextInputLayout vpaLayout = upiLayout.findViewById(R.id.etEnterVpaLayout);
        // The ID box follows the same rule: Pay is disabled while empty and enabled once something
        // is typed, and a refused ID raises the error.
        assertFalse(upiPayButton().isEnabled());
        vpa.setText("payer.okbank");
        idle();
        assertTrue(upiPayButton().isEnabled());
        upiPayButton().performClick();
        idle();
        assertEquals(activity.getString(R.string.error_incorrect_upi_id), vpaLayout.getError().toString());
        // Tapping the box to mend the ID: it keeps the red-bordered error drawable as drawn, not
        // filled with the error colour.
        vpa.requestFocus();
        assertTrue(vpa.isFocused());
        assertNull(vpa.getBackground().getColorFilter());
        // Pay stays disabled while the refused ID is still in the box.
        assertFalse(upiPayButton().isEnabled());

        // The corrected ID goes straight out as a collect request.
        vpa.setText("payer@okbank");
        idle();
        upiPayButton().performClick();
        idle();
        assertTrue(serverLogged("Collect request sent to payer@okbank"));
    }
}

/*
 * Drives the saved-cards account check end to end. Verify account asks for the RECEIVE_SMS
 * permission, and the answer chooses between a typed OTP and one read from an incoming SMS. The
 * OTP the server sent is read back from the log with sentOtp, then typed, broadcast inside an SMS
 * PDU, or left to time out after the sixty-second countdown. Permission answers are delivered by
 * hand, and the main looper is idled or moved a second at a time so each step's posted work runs
 * before it is checked.
 */
package com.payumoney.sdkui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.payumoney.core.PayUmoneyConstants;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.SmsPdu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Jobs 1 to 3: saved-card account verification by typed and by auto-read OTP.
 */
public class SavedCardsJobsTest extends CheckoutTestBase {

    private void answerSmsPermission(boolean granted) {
        // The click must have asked for RECEIVE_SMS first; Robolectric only records the request,
        // so the test supplies the result.
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        if (granted) {
            // Granting on the application makes later permission checks see it, not just the
            // result callback.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        }
        activity.onRequestPermissionsResult(ExampleActivity.SMS_PERMISSION_REQUEST, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /** Verify account, refuse the SMS permission: the OTP is sent and typed by hand. */
    private void startTypedOtp() {
        start();
        // Before any request the pay button offers to verify the account.
        assertEquals("VERIFY ACCOUNT", savedCardsPayButton().getText().toString());
        clickSavedCardsPay();
        answerSmsPermission(false);
    }

    private void typeOtp(String otp) {
        TextView otpField = activity.findViewById(R.id.etEnterOtp);
        otpField.setText(otp);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedOtpVerifiesTheAccount() {
        startTypedOtp();
        assertEquals("OTP sent to XXXXXX3210", text(R.id.tv_otp_sent_message));
        assertEquals("VERIFY OTP", savedCardsPayButton().getText().toString());
        // Three characters keep the button disabled; the real six-digit OTP then enables it.
        typeOtp("123");
        assertFalse(savedCardsPayButton().isEnabled());
        typeOtp(sentOtp());
        assertTrue(savedCardsPayButton().isEnabled());
        clickSavedCardsPay();
        assertEquals("Account verified, saved cards: 0", activity.statusText.getText().toString());
    }

    @Test
    public void wrongOtpsShowTheServerMessageThenBlockTheAccount() {
        startTypedOtp();
        // Any OTP other than the sent one is wrong: 000000 is used unless it happens to be the
        // real one, then 111111.
        String wrongOtp = sentOtp().equals("000000") ? "111111" : "000000";
        typeOtp(wrongOtp);
        clickSavedCardsPay();
        assertEquals("The OTP you entered is incorrect", text(R.id.tv_error_view));
        assertFalse(savedCardsPayButton().isEnabled());
        // Two more wrong tries, three in all, block the account: the page then shows the masked
        // number and the button reads PAY NOW.
        for (int i = 0; i < 2; i++) {
            typeOtp(wrongOtp);
            clickSavedCardsPay();
        }
        assertEquals("XXXXXX3210", text(R.id.tv_account_email_or_mobile));
        assertEquals("PAY NOW", savedCardsPayButton().getText().toString());
        View blockedPage = (View) activity.findViewById(R.id.tv_account_email_or_mobile).getParent();
        blockedPage.findViewById(R.id.add_new_card).performClick();
        assertEquals("Add card clicked", activity.statusText.getText().toString());

        // Cleared so the next assert proves that the pay button itself led to add card.
        activity.statusText.setText("");
        ((ViewPager) activity.findViewById(R.id.viewpager_saved_card)).setCurrentItem(1, false);
        idle();
        assertTrue(savedCardsPayButton().isEnabled());
        clickSavedCardsPay();
        assertEquals("Add card clicked", activity.statusText.getText().toString());
    }

    @Test
    public void grantedPermissionReadsTheOtpFromTheSms() throws Exception {
        start();
        clickSavedCardsPay();
        answerSmsPermission(true);
        // With the permission the page waits for the SMS, and the countdown starts at 60.
        assertEquals("CONTINUE", savedCardsPayButton().getText().toString());
        assertEquals("60", text(R.id.count));

        Intent sms = new Intent(PayUmoneyConstants.INTENT_FILTER_RECEIVE_SMS);
        // The text has the format OTP_SMS matches, from sender 5556.
        sms.putExtra("pdus", new Object[]{SmsPdu.deliver("5556", "Your OTP is:" + sentOtp() + ".")});
        activity.sendBroadcast(sms);
        idle();
        assertEquals("Account verified, saved cards: 0", activity.statusText.getText().toString());
    }

    /** The countdown ticks once a second, so the clock moves a second at a time. */
    private static void waitSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void autoReadFallsBackToTypedOtpAfterSixtySeconds() {
        // Granted before start, so no permission answer is given here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        start();
        clickSavedCardsPay();
        // After 59 seconds the counter shows 1 and the auto-read page is still up; the sixtieth
        // second falls back to the typed-OTP page.
        waitSeconds(59);
        assertEquals("1", text(R.id.count));
        assertEquals("CONTINUE", savedCardsPayButton().getText().toString());
        waitSeconds(1);
        assertEquals("VERIFY OTP", savedCardsPayButton().getText().toString());
        assertEquals("OTP sent to XXXXXX3210", text(R.id.tv_otp_sent_message));
    }
}

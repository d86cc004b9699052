/*
 * Feeds OtpSmsReceiver hand-built intents from both paths and collects, through a local broadcast
 * listener, each OTP it passes on. SMS Retriever intents carry a Status and the message text;
 * SMS_RECEIVED intents carry a PDU built by SmsPdu. Each receive idles the main looper so the
 * local broadcast has been delivered before the list is checked.
 */
package com.payumoney.sdkui.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.payumoney.core.PayUmoneyConstants;
import com.payumoney.sdkui.SmsPdu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * How OtpSmsReceiver takes the OTP out of an SMS, on the SMS Retriever and the SMS_RECEIVED paths.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpSmsReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so each test starts with a fresh receiver and an
     * empty list.
     */
    private final OtpSmsReceiver receiver = new OtpSmsReceiver("", 6);
    private final List<String> broadcastOtps = new ArrayList<>();

    @Before
    public void listenForOtps() {
        // Registered before each test; only ACTION_AUTO_READ_OTP intents reach it, and it stores
        // their OTP extra, null if absent.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastOtps.add(intent.getStringExtra(PayUmoneyConstants.INTENT_EXTRA_AUTO_OTP));
            }
        }, new IntentFilter(PayUmoneyConstants.ACTION_AUTO_READ_OTP));
    }

    private void receive(Intent intent) {
        // onReceive is called directly, with no system dispatch.
        receiver.onReceive(context, intent);
        // LocalBroadcastManager hands broadcasts over through the main looper, so idling delivers
        // any OTP the receiver sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent retrieved(int statusCode, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The status code tells the receiver whether retrieval succeeded.
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        return intent;
    }

    private Intent sms(String text) throws Exception {
        Intent intent = new Intent(PayUmoneyConstants.INTENT_FILTER_RECEIVE_SMS);
        // Sender 5556, with the text in the GSM 7-bit alphabet.
        intent.putExtra("pdus", new Object[]{SmsPdu.deliver("5556", text)});
        return intent;
    }

    @Test
    public void retrieverMessageGivesItsFirstRunOfSixDigits() {
        // A TIMEOUT status passes nothing on, even though the text holds six digits.
        receive(retrieved(CommonStatusCodes.TIMEOUT, "Code 4821 ref 123456"));
        assertTrue(broadcastOtps.isEmpty());
        // With SUCCESS, 4821 is too short, so 123456, the first six-digit run, is sent.
        receive(retrieved(CommonStatusCodes.SUCCESS, "Code 4821 ref 123456"));
        assertEquals(List.of("123456"), broadcastOtps);
    }

    @Test
    public void smsWithNoColonOrNoSixDigitsIsIgnored() throws Exception {
        // No colon before the digits, so nothing is taken; the second SMS has a colon but only
        // four digits.
        receive(sms("Your OTP is 654321"));
        receive(sms("Your PIN is:4321."));
        assertTrue(broadcastOtps.isEmpty());
    }
}

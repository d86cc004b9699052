/*
 * Starts ExampleActivity through Robolectric, drains the paused main looper, tears the activity
 * down after each test and reads the server's lines from the captured log. Subclasses call start
 * before any view helper, since every lookup goes through activity.
 */
package com.payumoney.sdkui.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.payumoney.core.utils.SdkLogger;
import com.payumoney.sdkui.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts ExampleActivity as the host app does and reads what the stand-in server wrote.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CheckoutTestBase {

    /**
     * Catches the six digits of an OTP SMS: "Your OTP is:482913." gives 482913, while a
     * seven-digit run fails because a digit, not the dot, follows the sixth.
     */
    private static final Pattern OTP_SMS = Pattern.compile("Your OTP is:(\\d{6})\\.");

    ActivityController<ExampleActivity> controller;
    ExampleActivity activity;

    void start() {
        start(null);
    }

    void start(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // layout exists when tests read it.
        controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void finish() {
        // Tests that fail before start leave controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void idle() {
        // Runs every task already due on the main looper; delayed ones wait until the clock is
        // moved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The OTP of the last SMS the stand-in server sent. */
    static String sentOtp() {
        String otp = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SdkLogger.TAG)) {
            Matcher matcher = OTP_SMS.matcher(item.msg);
            // Each match overwrites otp, so the last OTP logged wins; with none, null comes back.
            if (matcher.find()) {
                otp = matcher.group(1);
            }
        }
        return otp;
    }

    /** Whether the stand-in server logged a line holding the text. */
    static boolean serverLogged(String text) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(SdkLogger.TAG);
        for (ShadowLog.LogItem item : items) {
            // A plain substring test, so any line containing the text counts.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    View savedCards() {
        return activity.checkoutView.findViewById(R.id.saved_cards_section);
    }

    TextView savedCardsPayButton() {
        return savedCards().findViewById(R.id.btn_pay_quick_pay);
    }

    TextView upiPayButton() {
        return activity.checkoutView.findViewById(R.id.upi_section).findViewById(R.id.btn_pay_quick_pay);
    }

    void clickSavedCardsPay() {
        savedCardsPayButton().performClick();
        idle();
    }
}

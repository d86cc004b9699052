/*
 * Runs Utils under Robolectric with fixed strings and generated app lists. One test checks how the
 * send-OTP answer is read and masked. The other chains the UPI list calls in order: order, remove
 * the merchant's apps, take the row, then build the more-apps sheet.
 */
package com.payumoney.sdkui.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.payumoney.core.models.PackageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Utils' reading of the send-OTP answer, its masks and its UPI app lists.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void sendOtpAnswerTellsWhereTheOtpWentMasked() {
        // A phone number in the answer is not read as an e-mail, and the five-digit number below
        // is not read as a mobile either.
        assertFalse(Utils.isOtpSentOnEmail(null, "OTP sent to 9876543210"));
        assertEquals("payer@example.com", Utils.getEmailFromMessage(null, "OTP sent to payer@example.com"));
        assertFalse(Utils.isOtpSentOnMobile(null, "OTP sent to 98765"));
        // Masking keeps the start of the address and stars the rest: payer gives pa***, and the
        // two-letter ab below gives a*.
        assertEquals("OTP sent to pa***@example.com", Utils.getFormattedMessage(null, "OTP sent to payer@example.com"));
        assertEquals("a*@x.in", Utils.getMaskedEmail("ab@x.in"));
    }

    /**
     * Builds the apps numbered from to to, both inclusive, with ids com.example.upiN and no icon,
     * so apps(2, 2) is the single app 2.
     */
    private static List<PackageBean> apps(int from, int to) {
        List<PackageBean> apps = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            apps.add(new PackageBean("com.example.upi" + i, "UPI App " + i, null));
        }
        return apps;
    }

    /**
     * Turns apps into their package ids, so that order can be compared against List.of.
     */
    private static List<String> ids(List<PackageBean> apps) {
        List<String> ids = new ArrayList<>();
        for (PackageBean app : apps) {
            ids.add(app.getPackageId());
        }
        return ids;
    }

    @Test
    public void upiAppsSplitIntoTheRowAndTheMoreAppsSheet() {
        // App 2 is in the merchant's bundle, so it leaves the list.
        List<PackageBean> installed = Utils.getListAfterRemoving(Utils.getFullUpiOrderedList(apps(1, 8)), apps(2, 2));
        // Eight apps less app 2 leave seven: the row takes the first five in order and the sheet
        // gets the other two, while a list of three fits in the row whole.
        List<PackageBean> row = Utils.getUpiDisplayList(installed);
        assertEquals(List.of("com.example.upi1", "com.example.upi3", "com.example.upi4", "com.example.upi5", "com.example.upi6"), ids(row));
        assertEquals(List.of("com.example.upi7", "com.example.upi8"), ids(Utils.getModifiedUpiAppsListAfterDeletion(installed, row)));
        assertEquals(3, Utils.getUpiDisplayList(apps(1, 3)).size());
    }
}

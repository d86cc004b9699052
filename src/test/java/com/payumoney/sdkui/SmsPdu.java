package com.payumoney.sdkui;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;

/**
 * Builds the PDU of an incoming SMS, as the radio hands it to an SMS_RECEIVED broadcast.
 */
public final class SmsPdu {

    private SmsPdu() {
    }

    /** An SMS-DELIVER PDU from the sender, with the text in the GSM 7-bit alphabet. */
    public static byte[] deliver(String sender, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(sender.length());
        pdu.write(0x81);
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x00); // GSM 7-bit
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x10, 0, 0, 0, 0}); // 2025-01-01 00:00:00
        pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(text));
        return pdu.toByteArray();
    }
}

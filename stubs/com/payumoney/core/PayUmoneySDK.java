/*
 * Stand-in for the core SDK's PayUmoneySDK and the payment server behind it (com.payumoney.core
 * is not part of this repository). It works out every answer from its input, keeps the OTPs it
 * sent in memory and answers on the main looper, as a server response would arrive.
 */
package com.payumoney.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.listener.OnPaymentStatusReceivedListener;
import com.payumoney.core.listener.OnSendNitroOtpListener;
import com.payumoney.core.listener.OnValidateVpaListener;
import com.payumoney.core.listener.OnVerifyNitroOtpListener;
import com.payumoney.core.request.PaymentRequest;
import com.payumoney.core.response.ErrorResponse;
import com.payumoney.core.utils.SdkLogger;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayUmoneySDK {

    /** Wrong OTPs after which the account is blocked. */
    private static final int WRONG_OTP_LIMIT = 3;
    private static final String CODE_WRONG_OTP = "3010007";
    private static final String CODE_BLOCKED = "2010031";

    private static PayUmoneySDK instance;

    private final PaymentParam paymentParam = new PaymentParam();
    private final Map<String, String> otpByPayment = new HashMap<>();
    private final Map<String, Integer> wrongOtpsByPayment = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The payer's details the host app hands over, such as PayUmoneyConstants.PHONE. */
    public static class PaymentParam {
        private final HashMap<String, String> params = new HashMap<>();

        public HashMap<String, String> getParams() {
            return params;
        }
    }

    public static synchronized PayUmoneySDK getInstance() {
        if (instance == null) {
            instance = new PayUmoneySDK();
        }
        return instance;
    }

    public PaymentParam getPaymentParam() {
        return paymentParam;
    }

    /**
     * Sends a fresh six-digit OTP for the payment by SMS (written to the log) to the payer's
     * phone, or to the e-mail when no phone is known.
     */
    public void sendNitroOtp(final OnSendNitroOtpListener listener, String paymentId, final String tag) {
        if (TextUtils.isEmpty(paymentId)) {
            mainHandler.post(() -> listener.missingParam("paymentId is missing", tag));
            return;
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otpByPayment.put(paymentId, otp);
        String phone = paymentParam.getParams().get(PayUmoneyConstants.PHONE);
        final String sentTo = TextUtils.isEmpty(phone) ? paymentParam.getParams().get(PayUmoneyConstants.EMAIL) : phone;
        SdkLogger.d("SMS to " + sentTo + " -> Your OTP is:" + otp + ".");
        mainHandler.post(() -> listener.onSuccess("OTP sent to " + sentTo, tag));
    }

    public void verifyNitroOtp(final OnVerifyNitroOtpListener listener, String paymentId, String otp, final String tag) {
        String sentOtp = otpByPayment.get(paymentId);
        if (sentOtp == null) {
            mainHandler.post(() -> listener.onError("No OTP was sent for this payment", tag));
        } else if (sentOtp.equals(otp)) {
            mainHandler.post(() -> listener.onOtpVerifiedSuccessfully(new ArrayList<CardDetail>()));
        } else {
            int wrongOtps = wrongOtpsByPayment.merge(paymentId, 1, Integer::sum);
            final ErrorResponse error = wrongOtps >= WRONG_OTP_LIMIT
                    ? new ErrorResponse(CODE_BLOCKED, "Too many wrong OTPs: verification is blocked")
                    : new ErrorResponse(CODE_WRONG_OTP, "The OTP you entered is incorrect");
            mainHandler.post(() -> listener.onFailureResponse(error, tag));
        }
    }

    /**
     * A VPA is valid in the name@handle form.
     */
    public void validateVPA(final OnValidateVpaListener listener, String vpa, final String tag) {
        if (vpa == null || vpa.trim().isEmpty()) {
            mainHandler.post(() -> listener.onFailureResponse(new ErrorResponse(null, "Please enter a UPI ID"), tag));
            return;
        }
        final boolean valid = vpa.matches("[A-Za-z0-9._-]+@[A-Za-z0-9]+");
        mainHandler.post(() -> listener.onSuccess(valid, tag));
    }

    /**
     * UPI_INTENT opens the chosen UPI app; UPI sends a collect request to the VPA.
     */
    public void makePayment(OnPaymentStatusReceivedListener listener, PaymentRequest request, boolean isWalletPayment,
                            Activity activity, String tag) {
        SdkLogger.d("Payment " + request.getPaymentID() + " by " + request.getPg() + ", convenience fee " + request.getConvenienceFee());
        if (PayUmoneyConstants.UPI_INTENT.equals(request.getPg())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay?tr=" + request.getPaymentID()));
            intent.setPackage(request.getPackageId());
            activity.startActivity(intent);
        } else {
            SdkLogger.d("Collect request sent to " + request.getVpa());
        }
    }
}

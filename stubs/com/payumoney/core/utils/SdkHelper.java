/*
 * Stand-in for the core SDK's SdkHelper (com.payumoney.core is not part of this repository):
 * payment mode availability and fees, installed UPI apps and requested permissions.
 */
package com.payumoney.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.payumoney.core.PayUmoneyConstants;
import com.payumoney.core.models.PackageBean;
import com.payumoney.core.response.PaymentOptionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class SdkHelper {

    public static boolean isUPIPaymentOptionAvailable(PaymentOptionDetails details) {
        return details.getEnabledModes().contains(PayUmoneyConstants.UPI);
    }

    public static boolean isUpiIntentPaymentOptionAvailable(PaymentOptionDetails details) {
        return details.getEnabledModes().contains(PayUmoneyConstants.UPI_INTENT);
    }

    public static double getUPIConvenienceFee(Map<String, Double> convenienceFee, String mode) {
        Double fee = convenienceFee == null ? null : convenienceFee.get(mode);
        return fee == null ? 0 : fee;
    }

    public static double getUpiIntentConvenienceFee(Map<String, Double> convenienceFee, String mode) {
        return getUPIConvenienceFee(convenienceFee, mode);
    }

    /**
     * The apps that handle upi://pay.
     */
    public static ArrayList<PackageBean> getUpiPackagesList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<PackageBean> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)) {
            apps.add(new PackageBean(info.activityInfo.packageName, String.valueOf(info.loadLabel(packageManager)),
                    info.loadIcon(packageManager)));
        }
        return apps;
    }

    /**
     * True when the app's manifest requests the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

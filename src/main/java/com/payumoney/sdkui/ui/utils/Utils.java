package com.payumoney.sdkui.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import com.payumoney.core.models.PackageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the saved-card, UPI and bank-list screens.
 */
public class Utils {

    /**
     * A ten-digit mobile number inside the send-OTP answer.
     */
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)\\d{10}(?!\\d)");

    /**
     * Number of UPI apps shown in the row; the rest go to the "more apps" sheet.
     */
    private static final int UPI_DISPLAY_COUNT = 5;

    public static boolean isSmsPermissionGranted(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The send-OTP answer names where the OTP went, e.g. "OTP sent to payer@example.com".
     */
    public static boolean isOtpSentOnEmail(Context context, String message) {
        return getEmailFromMessage(context, message) != null;
    }

    public static boolean isOtpSentOnMobile(Context context, String message) {
        return getMobileFromMessage(context, message) != null;
    }

    public static String getEmailFromMessage(Context context, String message) {
        return find(Patterns.EMAIL_ADDRESS, message);
    }

    public static String getMobileFromMessage(Context context, String message) {
        return find(MOBILE, message);
    }

    private static String find(Pattern pattern, String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(message);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The send-OTP answer with the contact masked: "OTP sent to 9876543210" gives
     * "OTP sent to XXXXXX3210".
     */
    public static String getFormattedMessage(Context context, String message) {
        if (message == null) {
            return "";
        }
        String email = getEmailFromMessage(context, message);
        if (email != null) {
            return message.replace(email, getMaskedEmail(email));
        }
        String mobile = getMobileFromMessage(context, message);
        return mobile == null ? message : message.replace(mobile, getMaskedPhone(mobile));
    }

    /**
     * Keeps the first two characters of the name and the domain: "payer@example.com" gives
     * "pa***@example.com".
     */
    public static String getMaskedEmail(String email) {
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        int shown = Math.min(2, Math.max(1, at - 1));
        StringBuilder masked = new StringBuilder(email.substring(0, Math.min(shown, at)));
        for (int i = shown; i < at; i++) {
            masked.append('*');
        }
        return masked.append(email.substring(at)).toString();
    }

    /**
     * Keeps the last four digits: "9876543210" gives "XXXXXX3210".
     */
    public static String getMaskedPhone(String phone) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            masked.append(i < phone.length() - 4 ? 'X' : phone.charAt(i));
        }
        return masked.toString();
    }

    /**
     * The installed UPI apps in the order the helper found them.
     */
    public static List<PackageBean> getFullUpiOrderedList(List<PackageBean> upiApps) {
        return upiApps == null ? new ArrayList<PackageBean>() : new ArrayList<>(upiApps);
    }

    /**
     * The list without the apps of toRemove, matched by package id.
     */
    public static List<PackageBean> getListAfterRemoving(List<PackageBean> list, List<PackageBean> toRemove) {
        List<PackageBean> result = new ArrayList<>();
        for (PackageBean bean : list) {
            if (!containsPackage(toRemove, bean)) {
                result.add(bean);
            }
        }
        return result;
    }

    private static boolean containsPackage(List<PackageBean> list, PackageBean bean) {
        if (list != null) {
            for (PackageBean other : list) {
                if (other.getPackageId().equals(bean.getPackageId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first five apps, the ones shown in the row.
     */
    public static List<PackageBean> getUpiDisplayList(List<PackageBean> upiApps) {
        return new ArrayList<>(upiApps.subList(0, Math.min(UPI_DISPLAY_COUNT, upiApps.size())));
    }

    /**
     * All apps but the ones shown in the row: those the "more apps" sheet lists.
     */
    public static List<PackageBean> getModifiedUpiAppsListAfterDeletion(List<PackageBean> upiApps, List<PackageBean> displayList) {
        return getListAfterRemoving(upiApps, displayList);
    }

    public static int dpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The row background: the given colour when selected, none otherwise.
     */
    public static Drawable makeSelectorStaticBankItem(Context context, int selectedColor) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
        selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }

    public static void showKeyBoard(Activity activity) {
        if (activity != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideKeyBoard(Activity activity, IBinder windowToken) {
        if (activity != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}

/*
 * Registers fake UPI apps with Robolectric's package manager, then builds and sets up
 * ExampleActivity and runs its pending main-looper work. It prints the two pay-button labels,
 * which of five checkout sections are shown, and the status text. installUpiApps must run before
 * the activity is built, so that its setup can see the apps. The ActivityController is closed by
 * try-with-resources once printing ends.
 */
package com.payumoney.sdkui.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.payumoney.sdkui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts ExampleActivity under Robolectric, the Android host here, on a device with seven UPI
 * apps installed, and prints what its screen shows. The README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /**
     * Installs apps that handle upi://pay on the Robolectric device, as a phone has them.
     */
    public static void installUpiApps(int count) {
        Context context = RuntimeEnvironment.getApplication();
        // Counts from 1, so seven apps get the labels "UPI App 1" to "UPI App 7"; a count of zero
        // or less adds none.
        for (int i = 1; i <= count; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.upi" + i;
            info.activityInfo.name = "com.example.upi" + i + ".PayActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            // The application's package matches the activity's, so code reading either one gets
            // the same id.
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            info.nonLocalizedLabel = "UPI App " + i;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), info);
        }
    }

    @Test
    public void launch() {
        installUpiApps(7);
        try (ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup()) {
            // Runs the tasks posted to the main thread during setup, so the printed views reflect
            // them.
            shadowOf(Looper.getMainLooper()).idle();
            View checkout = controller.get().checkoutView;
            System.out.println("UPI pay button: " + button(checkout.findViewById(R.id.upi_section)));
            System.out.println("Saved cards pay button: " + button(checkout.findViewById(R.id.saved_cards_section)));
            int[] sections = {R.id.upi_intent_layout, R.id.upi_layout, R.id.text_more_apps, R.id.saved_cards_section,
                    R.id.indicator_pager_saved_card};
            StringBuilder shown = new StringBuilder("Visible sections:");
            for (int id : sections) {
                // isShown is true only if the view and every ancestor are visible and the view is
                // attached to a window.
                if (checkout.findViewById(id).isShown()) {
                    shown.append(' ').append(checkout.getResources().getResourceEntryName(id));
                }
            }
            System.out.println(shown);
            System.out.println("Status: " + controller.get().statusText.getText());
        }
    }

    private static String button(View section) {
        TextView button = section.findViewById(R.id.btn_pay_quick_pay);
        // Gives the label, with " (disabled)" appended when the button is disabled.
        return button.getText() + (button.isEnabled() ? "" : " (disabled)");
    }
}

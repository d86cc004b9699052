/*
 * Binds three UPI apps through UpiAppsBundleAdapter into a RecyclerView. It checks that only the
 * selected row shows the given header and its enable marker, and that a tap on a row hands the
 * listener that row's bean and position. The listener writes into fields of the test so the
 * asserts can read what it received.
 */
package com.payumoney.sdkui.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.payumoney.core.models.PackageBean;
import com.payumoney.sdkui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Job 6: the UPI bundle list.
 */
@RunWith(RobolectricTestRunner.class)
public class UpiAppsBundleAdapterTest {

    private PackageBean picked;
    /**
     * Stays -1 until the listener runs, so a missing call fails the position check.
     */
    private int pickedPosition = -1;

    @Test
    public void selectedRowShowsTheHeaderAndATapReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // A linear layout manager lays rows out as children in list order, which getChildAt relies
        // on.
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Three apps, with null as each bean's third argument.
        List<PackageBean> apps = Arrays.asList(new PackageBean("com.example.upi1", "UPI App 1", null),
                new PackageBean("com.example.upi2", "UPI App 2", null), new PackageBean("com.example.upi3", "UPI App 3", null));
        UpiAppsBundleAdapter adapter = new UpiAppsBundleAdapter(apps, (bean, position) -> {
            picked = bean;
            pickedPosition = position;
        });
        list.setAdapter(adapter);
        // Marks row 1 as selected with its own header text; notifyDataSetChanged and the idle bind
        // the rows with it.
        adapter.setSelected(1, "Pay with UPI App 2");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // An unselected row's header shows the app's name, and its enable marker is INVISIBLE.
        assertEquals("UPI App 1", ((TextView) list.getChildAt(0).findViewById(R.id.header_upi_bundle_section)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.upi_bundle_option_enable).getVisibility());
        assertEquals("Pay with UPI App 2", ((TextView) list.getChildAt(1).findViewById(R.id.header_upi_bundle_section)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.upi_bundle_option_enable).getVisibility());

        // Tapping row 2 gives the listener the same bean object and position 2.
        list.getChildAt(2).performClick();
        assertSame(apps.get(2), picked);
        assertEquals(2, pickedPosition);
    }
}

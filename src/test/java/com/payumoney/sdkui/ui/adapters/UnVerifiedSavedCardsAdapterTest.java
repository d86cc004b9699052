/*
 * Puts two plain views in a ViewPager through UnVerifiedSavedCardsAdapter, removes the first from
 * the list and checks that the pager drops that view and keeps the other. The pager learns of the
 * removal from notifyDataSetChanged.
 */
package com.payumoney.sdkui.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A page dropped from the list leaves the pager, and the pages after it stay.
 */
@RunWith(RobolectricTestRunner.class)
public class UnVerifiedSavedCardsAdapterTest {

    @Test
    public void droppedPageIsTheOneRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View statePage = new View(activity);
        View addCardPage = new View(activity);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(statePage);
        pages.add(addCardPage);
        // The last argument is an empty callback that the test does not use.
        UnVerifiedSavedCardsAdapter adapter = new UnVerifiedSavedCardsAdapter(activity, pages, () -> { });
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Idling lets the pager lay out and add both pages as children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());

        // Removed from the list that was handed to the adapter, before notifyDataSetChanged.
        pages.remove(statePage);
        adapter.notifyDataSetChanged();
        assertEquals(1, pager.getChildCount());
        // The page that stays is the same add-card view object, not a new one.
        assertSame(addCardPage, pager.getChildAt(0));
    }
}

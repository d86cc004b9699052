/*
 * Opens the bank list dialog from the example activity and checks its rows, its sticky letter
 * index, its search filter and the pick that reaches the host. Rows are read straight from the
 * laid-out RecyclerView children, and a pick is made with a real touch sequence. The main looper
 * is idled after each action so posted work has run before the asserts.
 */
package com.payumoney.sdkui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.payumoney.sdkui.R;
import com.payumoney.sdkui.ui.fragments.DialogBankListFragment;
import com.payumoney.sdkui.ui.widgets.StickyHeaderIndex;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 7: the bank list dialog.
 */
public class BankListJobTest extends CheckoutTestBase {

    /**
     * Reads the title of each row now laid out, in screen order; rows scrolled off or not yet
     * bound are not included.
     */
    private static List<String> rows(RecyclerView banks) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < banks.getChildCount(); i++) {
            titles.add(((TextView) banks.getChildAt(i).findViewById(R.id.textview_recyclerview_item)).getText().toString());
        }
        return titles;
    }

    private static void tap(RecyclerView list, View row) {
        // Aims at the row's centre; getLeft and getTop are relative to the list, the same frame
        // the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at the same point, so the list itself sees a tap rather
        // than a click on the row view.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void banksAreSortedSearchableAndAPickReachesTheHost() throws Exception {
        start();
        activity.bankListButton.performClick();
        idle();
        DialogBankListFragment dialog = (DialogBankListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DialogBankListFragment.TAG);
        RecyclerView banks = dialog.getView().findViewById(R.id.enabled_bank_recycler_view);
        StickyHeaderIndex index = dialog.getView().findViewById(R.id.sticky_index_container);
        // Rows come alphabetically, and the index shows "A", the first letter of the top row.
        assertEquals(Arrays.asList("Axis Bank", "HDFC Bank", "ICICI Bank", "Kotak Mahindra Bank", "State Bank of India"), rows(banks));
        assertEquals("A", index.getStickyIndex().getText().toString());

        ((SearchView) dialog.getView().findViewById(R.id.bank_filter_search_view)).setQuery("bank of", false);
        // The filter runs on its own thread and answers on the main looper.
        for (int i = 0; i < 200 && rows(banks).size() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Arrays.asList("State Bank of India"), rows(banks));
        // After the filter only State Bank of India is left, so the index follows it to "S".
        assertEquals("S", index.getStickyIndex().getText().toString());

        tap(banks, banks.getChildAt(0));
        idle();
        // The host's status carries the picked bank and the list's tag, and the dialog is gone
        // after the pick.
        assertEquals("Bank picked: State Bank of India (net_banking_list_dialog)", activity.statusText.getText().toString());
        assertFalse(dialog.isAdded());
    }
}

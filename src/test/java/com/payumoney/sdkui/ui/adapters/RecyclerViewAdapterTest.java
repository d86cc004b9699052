/*
 * Runs the net banking adapter's filter and compares what the adapter shows with the list it hands
 * to its callback. Filtering happens off the main thread, so each call polls the main looper until
 * the callback fires.
 */
package com.payumoney.sdkui.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.payumoney.core.entity.PaymentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank filter: titles holding the query, whatever the case; an empty query shows all banks.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    private List<PaymentEntity> published;

    private List<String> filter(RecyclerViewAdapter adapter, String query) throws InterruptedException {
        // Cleared so the wait below ends only on this query's answer, not the previous one.
        published = null;
        adapter.getFilter().filter(query);
        // The filter runs on its own thread and answers on the main looper.
        for (int i = 0; i < 200 && published == null; i++) {
            // Up to 200 rounds of 10 ms, about two seconds, for the answer to arrive.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        // The titles the adapter now shows, which must be as many as the callback received.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getNetBankingOption(i).getTitle());
        }
        assertEquals(titles.size(), published.size());
        return titles;
    }

    @Test
    public void filterKeepsTitlesHoldingTheQuery() throws InterruptedException {
        List<PaymentEntity> banks = new ArrayList<>();
        for (String title : new String[]{"HDFC Bank", "State Bank of India", "Bank of Baroda"}) {
            banks.add(new PaymentEntity(title));
        }
        // The callback stores each published list in the field the helper waits on.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(null, banks, list -> published = list, "net_banking_list_dialog");
        // Matching ignores case: "BANK OF" keeps the two titles holding "Bank of", in their
        // original order, and drops HDFC Bank.
        assertEquals(List.of("State Bank of India", "Bank of Baroda"), filter(adapter, "BANK OF"));
        assertEquals(List.of(), filter(adapter, "axis"));
        // An empty query brings back all three banks.
        assertEquals(List.of("HDFC Bank", "State Bank of India", "Bank of Baroda"), filter(adapter, ""));
    }
}

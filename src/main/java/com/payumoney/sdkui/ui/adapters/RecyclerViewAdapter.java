/*
 * Keeps two lists: allBanks, the source every filter pass searches, and shownBanks, the rows that
 * are bound and counted. Both start as the same list. publishResults swaps in a new list, so a
 * second query searches all banks, not the previous result. Android's Filter runs performFiltering
 * on a worker thread and publishResults on the UI thread, where the swap, the listener call and
 * the refresh happen.
 */
package com.payumoney.sdkui.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.presenter.fragmentPresenter.IRecyclerViewOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank rows of DialogBankListFragment. The list given is shown as it is, so sorting it later
 * sorts the rows; getFilter keeps the banks whose title holds the query and hands them to the
 * SearchContentChangeListener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Filterable {

    public interface SearchContentChangeListener {
        void publishSearchResult(List<PaymentEntity> netBankingOptionList);
    }

    private final List<PaymentEntity> allBanks;
    private List<PaymentEntity> shownBanks;
    private final SearchContentChangeListener searchListener;

    public RecyclerViewAdapter(IRecyclerViewOnItemClickListener itemClickListener, List<PaymentEntity> banks,
                               SearchContentChangeListener searchListener, String tag) {
        this.allBanks = banks;
        this.shownBanks = banks;
        this.searchListener = searchListener;
    }

    /**
     * Indexes the filtered rows: after filtering for "axis", position 0 is Axis Bank.
     */
    public PaymentEntity getNetBankingOption(int position) {
        return shownBanks.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(shownBanks.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return shownBanks.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // A null query becomes empty, and an empty text matches every title; " HDFC "
                // becomes "hdfc", which matches "HDFC Bank".
                String text = query == null ? "" : query.toString().trim().toLowerCase();
                List<PaymentEntity> found = new ArrayList<>();
                for (PaymentEntity bank : allBanks) {
                    // Each title must be non-null, or this throws.
                    if (bank.getTitle().toLowerCase().contains(text)) {
                        found.add(bank);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // The listener is handed the same list the adapter now shows.
                shownBanks = (List<PaymentEntity>) results.values;
                searchListener.publishSearchResult(shownBanks);
                // Called after the swap, so the counts and rebound rows come from the new list.
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textview_recyclerview_item);
            // The row icon is hidden for every bank.
            itemView.findViewById(R.id.imageview_recyclerview_item).setVisibility(View.GONE);
        }
    }
}

/*
 * Shows a full-screen, searchable dialog of banks sorted by title, with a sticky alphabetical
 * index beside the list. newInstance packs its arguments into a Bundle, and onCreate reads them
 * back. onCreateView builds the adapter for the chosen list type, sorts the list, fills the index
 * with title initials and wires the listeners. About 300 ms later it opens the search field and
 * the keyboard. Typing filters the adapter, which calls publishSearchResult so the index is
 * rebuilt for the filtered list. A tap hands the chosen entity and a source tag to the listener
 * given through setListener, then closes the dialog.
 */
package com.payumoney.sdkui.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.payumoney.core.analytics.LogAnalytics;
import com.payumoney.core.entity.PaymentEntity;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.presenter.fragmentPresenter.IRecyclerViewOnItemClickListener;
import com.payumoney.sdkui.ui.adapters.RecyclerViewAdapter;
import com.payumoney.sdkui.ui.utils.PPLogger;
import com.payumoney.sdkui.ui.utils.RecyclerViewOnItemClickListener;
import com.payumoney.sdkui.ui.utils.Utils;
import com.payumoney.sdkui.ui.widgets.StickyHeaderIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DialogBankListFragment extends DialogFragment implements RecyclerViewAdapter.SearchContentChangeListener {

    public static final String TAG = "DialogBankListFragment $ ";

    /**
     * The list type picks the source tag given to the adapter and sent with a tapped item: this
     * value gives "net_banking_list_dialog", and 2 gives "emi_banking_list_dialog".
     */
    public static final int REQUEST_CODE_NET_BANKING_LIST = 1;
    public static final int REQUEST_CODE_EMI_MORE_BANKS_LIST = 2;

    private RecyclerView bankRecyclerView;

    private IRecyclerViewOnItemClickListener itemClickListener;

    /**
     * This default holds only when no arguments are set; onCreate otherwise replaces it with the
     * stored value.
     */
    private String transactionType = "trans_quick_pay";

    private boolean splitPay;

    private StickyHeaderIndex stickyHeaderIndex;

    private SearchView searchView;

    private ImageView dismissButton;

    private RelativeLayout bankListLayout;

    private RecyclerViewAdapter adapter;

    private List<PaymentEntity> bankList;

    private RecyclerViewOnItemClickListener touchListener;
    private int bankListType;

    public DialogBankListFragment() {
    }

    /**
     * Uses the net banking list type.
     */
    public static DialogBankListFragment newInstance(String transactionType, String addMoneyAmount, boolean isSplitPay,
                                                     ArrayList<PaymentEntity> netBankingList) {

        return newInstance(transactionType, addMoneyAmount, isSplitPay, netBankingList, REQUEST_CODE_NET_BANKING_LIST);
    }

    /**
     * Keeps every value in the arguments Bundle so that it survives recreation of the fragment.
     * The list goes under "net_banking_list" whatever its type, and requestCode is stored as the
     * list type.
     */
    public static DialogBankListFragment newInstance(String transactionType, String addMoneyAmount, boolean isSplitPay, ArrayList<PaymentEntity> bankList, int requestCode) {

        DialogBankListFragment fragment = new DialogBankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("transaction_type", transactionType);
        bundle.putString("add_money_amount", addMoneyAmount);
        bundle.putBoolean("is_split_pay", isSplitPay);
        bundle.putInt("bank_list_type", requestCode);
        bundle.putParcelableArrayList("net_banking_list", bankList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the same keys that newInstance wrote.
        if (getArguments() != null) {
            transactionType = getArguments().getString("transaction_type");
            splitPay = getArguments().getBoolean("is_split_pay");
            bankListType = getArguments().getInt("bank_list_type");
            bankList = getArguments().getParcelableArrayList("net_banking_list");
        }
    }

    /**
     * Call this before the view is created: setUpList passes the current listener to the adapter's
     * constructor. The tap handler reads this field again at tap time.
     */
    public void setListener(IRecyclerViewOnItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bank_list, container, false);
        // A window feature must be requested before the dialog's content is set; a failure here is
        // logged and does not stop the view from building.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception exception) {
            PPLogger.getInstance().e("DialogLayoutException", exception);
        }
        bankRecyclerView = view.findViewById(R.id.enabled_bank_recycler_view);

        bankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchView = view.findViewById(R.id.bank_filter_search_view);
        dismissButton = view.findViewById(R.id.img_dismiss_dialog);
        stickyHeaderIndex = view.findViewById(R.id.sticky_index_container);
        bankListLayout = view.findViewById(R.id.layout_get_bank_list);
        setUpList();
        setUpListeners();
        //soft keyboard will show by default.
        final Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.setIconifiedByDefault(false);
                Utils.showKeyBoard(getActivity());
            }
        }, 300);
        return view;
    }

    private void setUpListeners() {

        setUpItemClickListener();

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, then dismisses 200 ms later.
                Utils.hideKeyBoard(getActivity(), searchView.getWindowToken());
                final Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (adapter != null)
                        adapter.getFilter().filter(query);
                } catch (NullPointerException exception) {
                    PPLogger.getInstance().e("NullPointerException", exception);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text drops focus from the search field on its next message; the empty
                // query is still sent to the filter below.
                if (TextUtils.isEmpty(newText)) {
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.clearFocus();
                        }
                    });
                }
                try {
                    if (adapter != null)
                        adapter.getFilter().filter(newText);
                } catch (NullPointerException exception) {
                    PPLogger.getInstance().e("NullPointerException", exception);
                }
                return true;
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so that no callback reaches a host this fragment has left.
        itemClickListener = null;
    }

    private void setUpList() {

        // Any type other than the two codes leaves adapter unset; the search handlers check for
        // that case.
        switch (bankListType) {
            case REQUEST_CODE_NET_BANKING_LIST:
                adapter = new RecyclerViewAdapter(itemClickListener, bankList, this, "net_banking_list_dialog");
                break;
            case REQUEST_CODE_EMI_MORE_BANKS_LIST:
                adapter = new RecyclerViewAdapter(itemClickListener, bankList, this, "emi_banking_list_dialog");
        }

        bankRecyclerView.setAdapter(adapter);

        //sort list.
        Collections.sort(bankList, new TitleComparator());

        stickyHeaderIndex.setDataSet(getInitials(bankList));
        // Links the index to the RecyclerView so that the index follows scrolling; the layout is
        // shown only once it is filled.
        stickyHeaderIndex.setOnScrollListener(bankRecyclerView);
        bankListLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Returns one upper-cased first letter per entry, in list order: for example "axis", "HDFC"
     * gives ['A', 'H']. Every title must be non-null and non-empty, because charAt(0) throws on an
     * empty title.
     */
    private char[] getInitials(List<PaymentEntity> list) {
        char[] initials = new char[list.size()];
        int i = 0;
        for (PaymentEntity option : list) {
            initials[i] = Character.toUpperCase(option.getTitle().charAt(0));
            i++;
        }

        return initials;
    }

    /**
     * Runs on every resume, sizing the dialog window to the full screen and setting the back-key
     * handler.
     */
    public void onResume() {
        super.onResume();
        try {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back logs a "BackButtonClicked" analytics event with page "MoreNetBank",
                    // then dismisses; returning true consumes the key. All other keys return false
                    // and pass on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("EventSource", "SDK");
                        eventAttributes.put("page", "MoreNetBank");
                        LogAnalytics.logEvent(getContext(), "BackButtonClicked", eventAttributes, "clevertap");
                        dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } catch (Exception exception) {
            PPLogger.getInstance().e("DialogException", exception);
        }

    }

    /**
     * The adapter calls this with its filtered list. The list is sorted in place, the index is
     * rebuilt from it, and the floating index letter is hidden.
     */
    @Override
    public void publishSearchResult(List<PaymentEntity> netBankingOptionList) {
        Collections.sort(netBankingOptionList, new TitleComparator());
        stickyHeaderIndex.setDataSet(getInitials(netBankingOptionList));
        stickyHeaderIndex.getStickyHeaderIndex().getStickyIndex().setVisibility(View.INVISIBLE);
    }

    private void setUpItemClickListener() {

        // The entity is looked up by position through the attached adapter, so it matches what the
        // row shows.
        touchListener = new RecyclerViewOnItemClickListener(getActivity(), new RecyclerViewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyBoard(getActivity(), searchView.getWindowToken());
                PaymentEntity option = ((RecyclerViewAdapter) bankRecyclerView.getAdapter())
                        .getNetBankingOption(position);
                if (itemClickListener != null) {
                    // Any list type other than net banking sends the EMI tag.
                    if (bankListType == REQUEST_CODE_NET_BANKING_LIST)
                        itemClickListener.onItemClickListener(option, "net_banking_list_dialog");
                    else
                        itemClickListener.onItemClickListener(option, "emi_banking_list_dialog");
                }
                // Clearing the listener and removing this touch listener stop a second tap from
                // reaching the host before the dismissal completes.
                itemClickListener = null;
                bankRecyclerView.removeOnItemTouchListener(touchListener);
                dismiss();
            }
        });

        bankRecyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Orders entries by title without regard to case: "axis" sorts before "HDFC", and a null title
     * throws.
     */
    private class TitleComparator implements Comparator<PaymentEntity> {

        @Override
        public int compare(PaymentEntity object1, PaymentEntity object2) {
            String title1 = object1.getTitle();
            String title2 = object2.getTitle();
            return title1.compareToIgnoreCase(title2);
        }
    }
}

/*
 * Holds a centred letter view that stays invisible until a scroll first places a letter in it.
 * setOnScrollListener makes each scroll of the list look up the first visible position in dataSet,
 * so dataSet must hold one letter per adapter position.
 */
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the initial letter of the first visible row of a list, following it as the list scrolls.
 */
public class StickyHeaderIndex extends FrameLayout {

    private final TextView stickyIndex;
    private char[] dataSet = new char[0];

    public StickyHeaderIndex(Context context) {
        this(context, null);
    }

    public StickyHeaderIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickyIndex = new TextView(context);
        stickyIndex.setGravity(Gravity.CENTER);
        stickyIndex.setTextSize(20);
        // INVISIBLE rather than GONE, so the letter's space is kept before the first scroll.
        stickyIndex.setVisibility(View.INVISIBLE);
        addView(stickyIndex, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * One letter a row of the list, in row order.
     */
    public void setDataSet(char[] dataSet) {
        // Kept as given and read at each scroll, so a new set shows from the next scroll onward.
        this.dataSet = dataSet;
    }

    public void setOnScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list's layout manager must be a LinearLayoutManager or a subclass such as
                // GridLayoutManager; any other fails the cast.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Position -1, as with no rows, or a position beyond dataSet leaves the last
                // letter shown; dataSet {'A','A','H'} with first visible 2 shows H.
                if (first >= 0 && first < dataSet.length) {
                    stickyIndex.setText(String.valueOf(dataSet[first]));
                    stickyIndex.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public StickyHeaderIndex getStickyHeaderIndex() {
        return this;
    }

    public TextView getStickyIndex() {
        return stickyIndex;
    }
}

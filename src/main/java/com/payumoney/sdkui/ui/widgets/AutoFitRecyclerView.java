/*
 * Sets its own one-column GridLayoutManager and resets the column count from the offered width on
 * each measure.
 */
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A grid that fits as many 72 dp columns as its width holds; it sets its own layout manager.
 */
public class AutoFitRecyclerView extends RecyclerView {

    private static final float COLUMN_WIDTH_DP = 72;

    private final GridLayoutManager gridLayoutManager;

    public AutoFitRecyclerView(Context context) {
        this(context, null);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridLayoutManager = new GridLayoutManager(context, 1);
        setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float columnWidth = COLUMN_WIDTH_DP * getResources().getDisplayMetrics().density;
        // Columns are the width divided by 72 dp in pixels, with at least one: 1080 px at density
        // 3 gives 1080 / 216 = 5, and a width of 0 gives 1.
        gridLayoutManager.setSpanCount(Math.max(1, (int) (MeasureSpec.getSize(widthSpec) / columnWidth)));
        super.onMeasure(widthSpec, heightSpec);
    }
}

/*
 * Draws one dot per adapter page of the attached ViewPager and redraws whenever the pager reports
 * a page selected. setViewPager registers this view as the pager's listener.
 */
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of the pager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter, nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and centres are 4 radii apart, so n dots span (4n
        // - 2) radii, centred. For example, height 20 gives radius 5, and three dots in a 100 px
        // view sit at x 30, 50 and 70.
        float x = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        for (int page = 0; page < count; page++) {
            paint.setColor(page == viewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + page * 4 * radius, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Scales each ViewPager page down as it moves off centre, to no less than minScale.
 */
package com.payumoney.sdkui.ui.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.90f;
    private static float minAlpha = 0.5f;
    public boolean enabled = true;

    public void transformPage(View page, float position) {

        // Scale is 1 - |position|, floored at 0.90: at position 0.05 it is 0.95, and at 0.5 it is
        // 0.90.
        float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

    }
}

package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view the library uses for its buttons and links, drawables included.
 */
public class CustomDrawableTextView extends AppCompatTextView {

    public CustomDrawableTextView(Context context) {
        super(context);
    }

    public CustomDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

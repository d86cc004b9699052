package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * A TextInputLayout whose box drawable tells an error: the error drawable while an error shows,
 * the default one otherwise.
 */
public class RoundRectTextInputLayout extends TextInputLayout {

    private Drawable defaultDrawable;
    private Drawable errorDrawable;

    public RoundRectTextInputLayout(Context context) {
        super(context);
    }

    public RoundRectTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        updateBox();
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        updateBox();
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        updateBox();
    }

    /** TextInputLayout tints the box with the error colour; the box drawables show as drawn. */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().clearColorFilter();
        }
    }

    private void updateBox() {
        if (getEditText() != null) {
            getEditText().setBackground(getError() == null ? defaultDrawable : errorDrawable);
            refreshDrawableState();
        }
    }
}

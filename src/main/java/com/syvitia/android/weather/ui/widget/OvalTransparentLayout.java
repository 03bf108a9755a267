/*
 * Replaces the layout's XML background with an OvalTransparentDrawable that wraps it, so the
 * background is drawn with a transparent cut-out; without a background the layout acts as a plain
 * FrameLayout.
 */
package com.syvitia.android.weather.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OvalTransparentLayout extends FrameLayout {

    /**
     * Set only by the two-argument constructor.
     */
    private Context mContext;

    /**
     * Remains null when there was no background to wrap.
     */
    private OvalTransparentDrawable ovalDrawable;
    public OvalTransparentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupOvalBackground(context, attrs, 0);
    }

    public OvalTransparentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupOvalBackground(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void setupOvalBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // The background read here is the one the super constructor applied from the XML
        // attributes; without one there is nothing to cut.
        if (getBackground() == null) {
            return;
        }
        // No path is set here, so the drawable keeps its default hole.
        ovalDrawable = new OvalTransparentDrawable(getBackground());
        setBackground(ovalDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

/*
 * A TextView that holds settings for showing a number: a current value, a duration of 1500, two
 * decimal places, an end listener and a digit-grouping format created after inflation.
 */
package com.syvitia.app.framework.wl.ui.widget.riseNumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {
    private int currentValue = 0;
    private long duration = 1500L;
    private DecimalFormat decimalFormat;
    private int decimalPlaces = 2;
    private OnEndListener onEndListener = null;

    /**
     * Ascending all-nines values from one to nine digits, ending with Integer.MAX_VALUE.
     */
    static final int[] thresholds = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Groups digits in threes with no fraction, e.g. 1234567 becomes 1,234,567; it stays null
        // for a view built in code and never inflated.
        decimalFormat = new DecimalFormat(",##0");
    }

    public interface OnEndListener {
    }

    public void setOnEnd(OnEndListener onEnd) {
        onEndListener = onEnd;
    }
}

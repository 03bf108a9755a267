package com.syvitia.android.weather.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text part by part: append starts a part, whose colour is set through
 * foregroundColor before the next append or create.
 */
public final class SpanUtils {

    public int foregroundColor;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int partStart;
    private int partEnd;

    public SpanUtils append(CharSequence text) {
        applyPart();
        partStart = builder.length();
        builder.append(text);
        partEnd = builder.length();
        return this;
    }

    public SpannableStringBuilder create() {
        applyPart();
        return builder;
    }

    private void applyPart() {
        if (foregroundColor != 0 && partEnd > partStart) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), partStart, partEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        foregroundColor = 0;
    }
}

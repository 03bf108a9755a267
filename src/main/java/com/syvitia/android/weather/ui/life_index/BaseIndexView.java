/*
 * A FrameLayout base that passes each of its four constructors straight to FrameLayout and offers
 * a protected getIndexId hook.
 */
package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseIndexView extends FrameLayout {
    public BaseIndexView(@NonNull Context context) {
        super(context);
    }

    public BaseIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API level 21.
     */
    public BaseIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns 0 here; it is protected and not final, so a subclass can return its own id.
     */
    protected int getIndexId() {
        return 0;
    }
}

/*
 * Inflates one fixed layout into this FrameLayout from every constructor, so all of its content
 * comes from that layout resource and the view adds no behaviour of its own.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;

public class LotteryEnterView extends FrameLayout {

    public LotteryEnterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LotteryEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LotteryEnterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly under this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.view_lottery_enter_view, this);
    }
}

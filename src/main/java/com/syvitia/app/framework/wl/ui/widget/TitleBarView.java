package com.syvitia.app.framework.wl.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;

/**
 * A screen's title bar; its layout holds the title (title_bar_title) and the back button
 * (title_bar_up).
 */
public class TitleBarView extends RelativeLayout {

    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTitle(int resId) {
        TextView title = findViewById(R.id.title_bar_title);
        if (title != null) {
            title.setText(resId);
        }
    }

    /**
     * The back button finishes the given screen.
     */
    public void setBackClickFinish(final Activity activity) {
        View up = findViewById(R.id.title_bar_up);
        if (up != null) {
            up.setOnClickListener(v -> activity.finish());
        }
    }
}

package com.syvitia.android.weather.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a WeatherDrawable over the whole view and runs its animation while the view is attached.
 */
public class WeatherAnimView extends AppCompatImageView {

    public WeatherAnimView(Context context) {
        this(context, null);
    }

    public WeatherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (getDrawable() instanceof WeatherDrawable) {
            ((WeatherDrawable) getDrawable()).stop();
        }
        super.setImageDrawable(drawable);
        if (drawable instanceof WeatherDrawable && isAttachedToWindow()) {
            ((WeatherDrawable) drawable).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() instanceof WeatherDrawable) {
            ((WeatherDrawable) getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getDrawable() instanceof WeatherDrawable) {
            ((WeatherDrawable) getDrawable()).stop();
        }
        super.onDetachedFromWindow();
    }
}

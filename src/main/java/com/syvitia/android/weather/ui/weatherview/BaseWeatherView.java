package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;

/**
 * Base of the weather cards: inflates the card's layout and lets it find its views; refreshData
 * reads the current place's cached weather into mCurrWeatherRs and has the card show it.
 */
public abstract class BaseWeatherView extends FrameLayout {

    protected CurrWeatherRs mCurrWeatherRs;
    public WeatherViewListener weatherViewListener;

    public BaseWeatherView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseWeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseWeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        initView();
    }

    protected abstract int getLayout();

    protected abstract int getType();

    protected void initView() {
    }

    public void refreshData() {
        mCurrWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
        updateWeather();
    }

    public void updateWeather() {
    }

    /**
     * Set by the page that hosts the card.
     */
    public interface WeatherViewListener {
    }
}

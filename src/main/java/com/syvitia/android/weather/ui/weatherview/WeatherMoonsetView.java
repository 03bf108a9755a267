/*
 * Shows moonrise and moonset times for today, and the moon phase with its name for today and the
 * next two days. setData stores the daily forecast and redraws at once through updateWeather.
 * updateWeather needs at least three days in the list and otherwise leaves every label unchanged.
 * When today has neither a moonrise nor a moonset field, today's sunset and tomorrow's sunrise are
 * shown instead.
 */
package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.widget.MoonView;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 月球信息
 */
public class WeatherMoonsetView extends BaseWeatherView implements View.OnClickListener {

    private TextView title, moonriseTime, moonsetTime, moonDay1, moonDay2, moonDay3, moonName1, moonName2, moonName3;
    private MoonView moonPhase1, moonPhase2, moonPhase3;
    /**
     * Daily forecast last passed to setData; updateWeather reads today, tomorrow and the day after
     * from its first three entries.
     */
    private ForecastDailyInfo dailyInfo;

    public WeatherMoonsetView(@NonNull Context context) {
        super(context);
    }

    public WeatherMoonsetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMoonsetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeatherMoonsetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        // The title is set once at setup, not on each update.
        title.setText(getResources().getString(R.string.sun_title_moon));
        moonriseTime = (TextView) findViewById(R.id.tv_moonrise_time);
        moonsetTime = (TextView) findViewById(R.id.tv_moonset_time);
        moonDay1 = (TextView) findViewById(R.id.moonDay1);
        moonPhase1 = (MoonView) findViewById(R.id.moonPhase1);
        moonName1 = (TextView) findViewById(R.id.moonName1);
        moonDay2 = (TextView) findViewById(R.id.moonDay2);
        moonPhase2 = (MoonView) findViewById(R.id.moonPhase2);
        moonName2 = (TextView) findViewById(R.id.moonName2);
        moonDay3 = (TextView) findViewById(R.id.moonDay3);
        moonPhase3 = (MoonView) findViewById(R.id.moonPhase3);
        moonName3 = (TextView) findViewById(R.id.moonName3);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_moonset;
    }

    @Override
    protected int getType() {
        return 11;
    }

    /**
     * Taps are ignored here.
     */
    @Override
    public void onClick(View view) {

    }

    public void setData(ForecastDailyInfo info) {
        dailyInfo = info;
        updateWeather();
    }

    @Override
    public final void updateWeather() {
        // A null info, or fewer than three daily entries, returns early, because the phase row
        // reads entries 0 to 2.
        if (dailyInfo == null || CollectionUtils.isEmpty(dailyInfo.list) || dailyInfo.list.size() <= 2) {
            return;
        }
        Calendar.getInstance(TimeZone.getDefault()).get(Calendar.HOUR_OF_DAY);
        ForecastDailyData today = dailyInfo.list.get(0);
        ForecastDailyData tomorrow = dailyInfo.list.get(1);
        ForecastDailyData nextDay = dailyInfo.list.get(2);

        // A null moonset field leaves the label unchanged. A present field with an empty value
        // shows "--"; otherwise its local time is formatted. The moonrise field below follows the
        // same rule.
        if (today.moonset != null)
        {
			if (TextUtils.isEmpty(today.moonset.value))
			{
				moonsetTime.setText("--");
			}
			else
			{
		        moonsetTime.setText(TimeUtils.formatTime(TimeUtils.parseLocalTimeMillis(today.moonset.value)));
			}
		}

		if (today.moonrise != null)
		{
			if (TextUtils.isEmpty(today.moonrise.value))
			{
		        moonriseTime.setText("--");
			}
			else
			{
		        moonriseTime.setText(TimeUtils.formatTime(TimeUtils.parseLocalTimeMillis(today.moonrise.value)));
			}
		}

        // without moon data, fall back to today's sunset and tomorrow's sunrise
        if(tomorrow != null && (today.moonrise == null && today.moonset == null)) 
        {

            // This only runs when both moon fields are null, so neither branch above has touched
            // these labels. Sunset and sunrise go through parseTimeMillis, not the local-time
            // parser used for the moon times.
            moonriseTime.setText(TimeUtils.formatTime(TimeUtils.parseTimeMillis(today.sunset.value)));
            moonsetTime.setText(TimeUtils.formatTime(TimeUtils.parseTimeMillis(tomorrow.sunrise.value)));
        }

        // The first day always gets the localized "today" label, and the next two get their
        // formatted dates.
        moonDay1.setText(getResources().getString(R.string.home_txt_today));
		
        moonDay2.setText(TimeUtils.formatDate(TimeUtils.parseDateSeconds(tomorrow.observation_time.value)));
        moonDay3.setText(TimeUtils.formatDate(TimeUtils.parseDateSeconds(nextDay.observation_time.value)));
        // WeatherUtils turns each day's phase value into a fraction for the moon drawing and into
        // a phase name for the label below it.
        moonPhase1.setMoonPhase(WeatherUtils.getMoonPhaseFraction(today.moon_phase.value));
        moonPhase2.setMoonPhase(WeatherUtils.getMoonPhaseFraction(tomorrow.moon_phase.value));
        moonPhase3.setMoonPhase(WeatherUtils.getMoonPhaseFraction(nextDay.moon_phase.value));
        moonName1.setText(WeatherUtils.getMoonPhaseText(getContext(), today.moon_phase.value));
        moonName2.setText(WeatherUtils.getMoonPhaseText(getContext(), tomorrow.moon_phase.value));
        moonName3.setText(WeatherUtils.getMoonPhaseText(getContext(), nextDay.moon_phase.value));
    }
}

package com.syvitia.android.weather.ui.main.model;

import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;

import java.util.List;

/**
 * Readings of a forecast for the home screen's title and the rain notices.
 */
public final class MainTitleTip {

    private MainTitleTip() {
    }

    /**
     * The day of the list dated yesterday, or null when the list holds none.
     */
    public static ForecastDailyData getYesterDay(List<ForecastDailyData> list) {
        for (ForecastDailyData day : list) {
            if (day != null && day.observation_time != null && TimeUtils.isYesterday(day.observation_time.value)) {
                return day;
            }
        }
        return null;
    }

    public static boolean isRainCode(String code) {
        return WeatherUtils.isRainCondition(code);
    }

    public static boolean isRain(ForecastHourlyData hourly) {
        return hourly != null && hourly.weather_code != null && isRainCode(hourly.weather_code.value);
    }
}

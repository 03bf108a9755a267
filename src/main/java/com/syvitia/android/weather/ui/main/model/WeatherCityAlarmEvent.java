package com.syvitia.android.weather.ui.main.model;

import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;

/**
 * The weather alerts of the place at lat, lon; mLine is null with status -1 when there are none.
 */
public class WeatherCityAlarmEvent {
    public final long cityId;
    public final AlertHeadlinesInfo mLine;
    public final int status;
    public final double lat;
    public final double lon;

    public WeatherCityAlarmEvent(long cityId, AlertHeadlinesInfo mLine, int status, double lat, double lon) {
        this.cityId = cityId;
        this.mLine = mLine;
        this.status = status;
        this.lat = lat;
        this.lon = lon;
    }
}

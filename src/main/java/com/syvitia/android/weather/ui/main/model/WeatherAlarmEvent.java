package com.syvitia.android.weather.ui.main.model;

import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;

/**
 * The weather alerts of the place at lat, lon; alerts is null with status -1 when there are none.
 */
public class WeatherAlarmEvent {
    public final int cityId;
    public final AlertHeadlinesInfo alerts;
    public final int status;
    public final double lat;
    public final double lon;

    public WeatherAlarmEvent(int cityId, AlertHeadlinesInfo alerts, int status, double lat, double lon) {
        this.cityId = cityId;
        this.alerts = alerts;
        this.status = status;
        this.lat = lat;
        this.lon = lon;
    }
}

package com.syvitia.android.weather.desk_widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvitia.android.weather.desk_widget.WidgetConfigManager;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.weather.WeatherModule;

/**
 * The widgets' refresh tap (widget_refresh_action): fetches the current place's weather, caches it
 * as the home screen does, and updates every widget from it.
 */
public class WidgetRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlaceItem place = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (place == null || place.geoPoint == null) {
            return;
        }
        final PendingResult result = goAsync();
        final double lat = place.geoPoint.x;
        final double lon = place.geoPoint.y;
        final WeatherModule weatherModule = WeatherCore.getInstance().getWeatherModule();
        weatherModule.getWeatherData(place.id, lat, lon, new HttpApiCallBack<WeatherDataRs>(null) {
            @Override
            public void onResult(int errCode, String msg, WeatherDataRs rs) {
                if (errCode == 0 && rs.realtime != null && rs.realtime.temp != null
                        && !CollectionUtils.isEmpty(rs.hourly) && !CollectionUtils.isEmpty(rs.daily)) {
                    ForecastRs forecastRs = new ForecastRs();
                    forecastRs.hourly = new ForecastHourlyInfo();
                    forecastRs.hourly.list = rs.hourly;
                    forecastRs.daily = new ForecastDailyInfo();
                    forecastRs.daily.list = rs.daily;
                    forecastRs.currently = rs.realtime;
                    weatherModule.saveCurrWeather(rs.id, lat, lon, rs.realtime);
                    weatherModule.saveForecast(rs.id, lat, lon, forecastRs);
                    WidgetConfigManager.sendUpdateToAllProviders();
                }
                result.finish();
            }
        });
    }
}

/*
 * Runs the weather, forecast, alert and air-quality requests for a location through WeatherCore's
 * weather module, saves what comes back and announces each outcome on the default EventBus. A
 * cached forecast younger than ten minutes is reposted instead of fetched. The home path runs
 * refreshWeatherData, then updateWeatherData, then on valid data refreshFifteenHourly, then
 * fetch15DayWeather when WeatherUtils.isProActive holds, each step reading and re-saving the
 * cached ForecastRs. The map path uses fetchWeatherData, which carries its retry count as an
 * argument, while the home path keeps it in the shared weatherRetryCount field.
 */
package com.syvitia.android.weather.forecast;

import android.text.TextUtils;

import com.syvitia.android.weather.notification.WeatherNotifier;
import com.syvitia.android.weather.ui.main.model.MainTitleTip;
import com.syvitia.android.weather.ui.main.model.WeatherAlarmEvent;
import com.syvitia.android.weather.ui.main.model.WeatherCityAlarmEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDataResultEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDetailAirInfoEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityUpdateEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityWeatherInfoEvent;
import com.syvitia.android.weather.ui.main.model.WeatherUpdateEvent;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.agent.TagCrashError;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.RestLogger;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.ClimacellBaseItemInfo;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastDailyItemInfo;
import com.syvitia.weather.core.module.account.model.ForecastFifteenHourlyRs;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.OpenDailyInfo;
import com.syvitia.weather.core.module.account.model.Weather15DaysRs;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据请求统一管理
 */
public class ForecastManager {

    /**
     * Lazily created single instance; getInstance checks it a second time under the class lock so
     * two first callers do not both construct one.
     */
    private static ForecastManager instance;

    private ForecastManager() {
    }

    public static ForecastManager getInstance() {
        if (instance == null) {
            synchronized (ForecastManager.class) {
                if (instance == null) {
                    instance = new ForecastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cache lifetime in seconds; needsRefresh multiplies it by 1000 to compare with millisecond
     * timestamps, giving 600000 ms.
     */
    private static final int OUT_TIME_REFRESH = 10 * 60;// 10分钟

    /**
     * 判断是否需要刷新天气预报数据
     */
    private static boolean needsRefresh(double lat, double lon) {
        // Compares elapsed milliseconds with the stored last forecast time for these coordinates:
        // a fetch 9 minutes ago gives 540000, not above 600000, so the cache is used, while 11
        // minutes gives 660000 and a refresh.
        long currentTime = System.currentTimeMillis();
        long lastTime = WeatherCore.getInstance().getWeatherModule().getLastForecastTime(lat, lon);
        if (currentTime - lastTime > OUT_TIME_REFRESH * 1000) {
            return true;
        } else {
            return false;
        }
    }

//天气预报

    // 刷新天气预报信息 -- 地图模式城市
    public final void refreshForecast(final long cityId, final double lat, final double lon) {
        // Stale data starts the map request at retry count 0; otherwise the cached forecast is
        // reposted as a map update with status 0, after a successful result event.
        if (needsRefresh(lat, lon)) {
            LogUtils.d("map", "请求数据开始了");
            fetchWeatherData(cityId, lat, lon, 0);
        } else {
            LogUtils.d("map", "不需要请求数据");
            ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
            EventBus.getDefault().post(new WeatherDataResultEvent(true));
            EventBus.getDefault().post(new WeatherMapCityUpdateEvent(cityId, forecastRs, 0));
        }
    }

    // 获取最新天气预报数据
    private void fetchWeatherData(final long cityId, final double lat, final double lon, final int retryCount) {

        // Before new data replaces the cache, yesterday's entry is picked from the cached daily
        // list and saved; any exception here is only printed so the request below still runs.
        try {
            ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
            if (forecastRs != null && forecastRs.daily != null && !CollectionUtils.isEmpty(forecastRs.daily.list)) {
                WeatherCore.getInstance().getWeatherModule().saveYesterdayWeather(lat, lon, MainTitleTip.getYesterDay(forecastRs.daily.list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeatherCore.getInstance().getWeatherModule().getWeatherData(cityId, lat, lon, new HttpApiCallBack(null) {
            // Each retry is a new call with a new callback, so the count travels in the retryCount
            // argument as 0, then 1, then 2; the third failed attempt posts an event with null
            // weather, so one refreshForecast makes at most three requests.
            private int forecastRetryCount = retryCount;

            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                WeatherDataRs rs = (WeatherDataRs) object;
                if (errCode == 0) {
                    CurrWeatherRs currWeatherRs = rs.realtime;
                    List<ForecastHourlyData> hourList = rs.hourly;
                    List<ForecastDailyData> dayList = rs.daily;
                    ForecastRs forecastRs = new ForecastRs();
                    ForecastHourlyInfo hourlyInfo = new ForecastHourlyInfo();
                    hourlyInfo.list = hourList;
                    ForecastDailyInfo dailyInfo = new ForecastDailyInfo();
                    dailyInfo.list = dayList;
                    forecastRs.hourly = hourlyInfo;
                    forecastRs.daily = dailyInfo;
                    forecastRs.currently = currWeatherRs;
                    // Data counts as valid only with non-empty hourly and daily lists and a
                    // realtime block with a temperature; it is saved under the response id, not
                    // cityId.
                    if (hourList != null && hourList.size() > 0 && dayList != null && dayList.size() > 0 &&
                            currWeatherRs != null && currWeatherRs.temp != null) {
                        WeatherCore.getInstance().getWeatherModule().saveCurrWeather(rs.id, lat, lon, currWeatherRs);
                        WeatherCore.getInstance().getWeatherModule().saveForecast(rs.id, lat, lon, forecastRs);
                        EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherRs, forecastRs, lat, lon));

                    } else {
                        // Invalid data and request errors share one limit: once the count has
                        // reached 2, the map is told with null current weather and forecast.
                        if (forecastRetryCount >= 2) {
                            EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(null, null, lat, lon));
                            return;
                        }
                        forecastRetryCount++;
                        if (forecastRetryCount < 3) {
                            fetchWeatherData(cityId, lat, lon, forecastRetryCount);
                        } else {
                            EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(null, null, lat, lon));
                        }
                    }
                } else {
                    if (forecastRetryCount >= 2) {
                        // Only the last failing attempt reports the error, with the logged request
                        // for that endpoint appended.
                        TagCrashError.reportError("v1/weather/data return:" + errMsg + RestLogger.getLog("v1/weather/data"));
                        EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(null, null, lat, lon));
                        return;
                    }
                    forecastRetryCount++;
                    if (forecastRetryCount < 3) {
                        fetchWeatherData(cityId, lat, lon, forecastRetryCount);
                    } else {
                        EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(null, null, lat, lon));
                    }
                }
            }
        });
    }

    //首页

    public int weatherRetryCount = 0;

    // 刷新天气信息
    public final void refreshWeatherData(final long cityId, final double lat, final double lon, final boolean isMapMode) {
        // weatherRetryCount is shared across calls, so it is reset here before the home chain
        // starts; calling updateWeatherData directly continues from whatever count the last run
        // left.
        if (needsRefresh(lat, lon)) {
            weatherRetryCount = 0;
            updateWeatherData(cityId, lat, lon, isMapMode);
        } else {
            // A fresh cache is posted as a WeatherUpdateEvent with the caller's cityId and status
            // 0.
            ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
            EventBus.getDefault().post(new WeatherUpdateEvent(cityId, forecastRs, 0));
        }
    }

    public final void refreshWeatherDefault(final long cityId, final double lat, final double lon) {
        // Entry point that always runs the non-map form.
        refreshWeatherData(cityId, lat, lon, false);
    }


    public final void refreshFifteenHourly(final long cityId, final double lat, final double lon, final boolean isMapMode) {
        // Local current weather and the cached forecast are read before the request; the callback
        // adds the fifteen-hour list to that same ForecastRs object and posts both.
        final CurrWeatherRs currWeatherLocal = WeatherCore.getInstance().getWeatherModule().getCurrWeatherLocal(lat, lon);
        final ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
        WeatherCore.getInstance().getWeatherModule().getFifteenHourly(cityId, lat, lon, new HttpApiCallBack(null) {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                ForecastFifteenHourlyRs rs = (ForecastFifteenHourlyRs) object;
                if (errCode == 0) {
                    List<ForecastHourlyData> hourlyDataList = rs.hourly;
                    // A non-empty hourly list is attached as fifteenDailyHour, saved and stamped
                    // with the fifteen-hour time; an empty list or an error leaves the cache as it
                    // was.
                    if (!CollectionUtils.isEmpty(hourlyDataList)) {
                        forecastRs.fifteenDailyHour = new ForecastHourlyInfo();
                        forecastRs.fifteenDailyHour.list = hourlyDataList;
                        WeatherCore.getInstance().getWeatherModule().saveForecast(cityId, lat, lon, forecastRs);
                        WeatherCore.getInstance().getWeatherModule().saveFifteenHourTime(lat, lon);
                        // Every outcome posts the same map event; when the pro check holds the
                        // fifteen-day request follows, started after the save so it reads the
                        // updated forecast from cache.
                        if (WeatherUtils.isProActive()) {
                            EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherLocal, forecastRs, lat, lon));
                            fetch15DayWeather(cityId, lat, lon, true);
                        } else {
                            EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherLocal, forecastRs, lat, lon));
                        }
                    } else {
                        if (WeatherUtils.isProActive()) {
                            EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherLocal, forecastRs, lat, lon));
                            fetch15DayWeather(cityId, lat, lon, true);
                        } else {
                            EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherLocal, forecastRs, lat, lon));
                        }
                    }
                } else {
                    if (WeatherUtils.isProActive()) {
                        EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherLocal, forecastRs, lat, lon));
                        fetch15DayWeather(cityId, lat, lon, true);
                    } else {
                        EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(currWeatherLocal, forecastRs, lat, lon));
                    }
                }

            }
        });

    }

    public final void fetch15DayWeather(final long cityId, final double lat, final double lon, final boolean isMapMode) {
        WeatherCore.getInstance().getWeatherModule().get15WeatherData(cityId, lat, lon, new HttpApiCallBack(null) {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                Weather15DaysRs rs = (Weather15DaysRs) object;
                if (errCode == 0) {
                    List<OpenDailyInfo> dailyInfoList = rs.list;

                    // An empty or missing list posts nothing; a request error instead re-saves the
                    // cached forecast and posts it as a map update with status 0.
                    if (dailyInfoList != null && dailyInfoList.size() > 0) {
                        List<ForecastDailyData> dailyList = new ArrayList<>();
                        // Each day is converted into the daily shape used by the rest of the
                        // forecast; every field is first set to null so the ones with no source
                        // value, such as humidity or moonrise, stay null.
                        for (OpenDailyInfo info : dailyInfoList) {
                            ForecastDailyData daily = new ForecastDailyData();
                            daily.temp = null;
                            daily.precipitation_probability = null;
                            daily.feels_like = null;
                            daily.humidity = null;
                            daily.baro_pressure = null;
                            daily.wind_speed = null;

                            daily.wind_direction = null;
                            daily.visibility = null;

                            daily.sunrise = null;
                            daily.sunset = null;
                            daily.moon_phase = null;
                            daily.moonrise = null;
                            daily.moonset = null;
                            daily.weather_code = null;
                            daily.observation_time = null;
                            daily.sunrise_local = null;
                            daily.sunset_local = null;
                            daily.qpf = null;
                            daily.wind_direction_cardinal = null;

                            // info.dt and the sun times are scaled by 1000L into milliseconds in
                            // long arithmetic before formatting; this one date string is shared by
                            // every item of the day.
                            String date = TimeUtils.formatTime(info.dt * 1000L);
                            ForecastDailyItemInfo maxTemp = new ForecastDailyItemInfo();
                            maxTemp.observation_time = date;
                            maxTemp.max = new ClimacellBaseItemInfo();
                            maxTemp.max.value = info.temp.max;

                            ForecastDailyItemInfo minTemp = new ForecastDailyItemInfo();
                            minTemp.observation_time = date;
                            minTemp.min = new ClimacellBaseItemInfo();
                            minTemp.min.value = info.temp.min;
                            // Temperature goes in as a two-item list, min first then max, the same
                            // order used for feels-like and wind below.
                            daily.temp = Arrays.asList(minTemp, maxTemp);
                            daily.precipitation_probability = new ClimacellBaseItemInfo();
                            // The probability is scaled by 100, so 0.35 becomes 35.0.
                            daily.precipitation_probability.value = info.pop * 100.0F;

                            ForecastDailyItemInfo maxFeelsLike = new ForecastDailyItemInfo();
                            maxFeelsLike.observation_time = date;
                            maxFeelsLike.max = new ClimacellBaseItemInfo();
                            // Daytime feels-like fills the max slot and night-time feels-like the
                            // min slot.
                            maxFeelsLike.max.value = info.feels_like.day;
                            ForecastDailyItemInfo minFeelsLike = new ForecastDailyItemInfo();
                            minFeelsLike.observation_time = date;
                            minFeelsLike.min = new ClimacellBaseItemInfo();
                            minFeelsLike.min.value = info.feels_like.night;
                            daily.feels_like = Arrays.asList(minFeelsLike, maxFeelsLike);


                            ForecastDailyItemInfo maxWind = new ForecastDailyItemInfo();
                            maxWind.observation_time = date;
                            maxWind.max = new ClimacellBaseItemInfo();
                            // Only one wind speed exists per day, so min and max carry the same
                            // value.
                            maxWind.max.value = info.speed;
                            ForecastDailyItemInfo minWind = new ForecastDailyItemInfo();
                            minWind.min = new ClimacellBaseItemInfo();
                            minWind.min.value = info.speed;
                            minWind.observation_time = date;
                            daily.wind_speed = Arrays.asList(minWind, maxWind);

                            daily.sunrise = new ClimacellBaseItemInfo();
                            daily.sunrise.value = TimeUtils.formatTime(info.sunrise * 1000L);

                            daily.sunset = new ClimacellBaseItemInfo();
                            daily.sunset.value = TimeUtils.formatTime(info.sunset * 1000L);

                            daily.weather_code = new ClimacellBaseItemInfo();
                            daily.weather_code.value = info.weather_code;

                            daily.observation_time = new ClimacellBaseItemInfo();
                            daily.observation_time.value = date;

                            daily.qpf = new ClimacellBaseItemInfo();
                            // The rain amount fills qpf.
                            daily.qpf.value = info.rain;
                            dailyList.add(daily);

                        }
                        // Read from cache at callback time, so when started by
                        // refreshFifteenHourly it already includes the fifteen-hour list saved
                        // just before this request.
                        ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
                        // The days beyond those already cached (both lists start today) are
                        // appended, so a later call adds none twice.
                        forecastRs.daily.list.addAll(dailyList.subList(Math.min(forecastRs.daily.list.size(), dailyList.size()), dailyList.size()));
                        WeatherCore.getInstance().getWeatherModule().saveForecast(cityId, lat, lon, forecastRs);
                        // Only the daily list is used from this response, so the map event pairs
                        // the extended forecast with the locally stored current weather.
                        CurrWeatherRs info = WeatherCore.getInstance().getWeatherModule().getCurrWeatherLocal(lat, lon);
                        EventBus.getDefault().post(new WeatherMapCityWeatherInfoEvent(info, forecastRs, lat, lon));

                    }

                } else {
                    ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
                    WeatherCore.getInstance().getWeatherModule().saveForecast(cityId, lat, lon, forecastRs);
                    EventBus.getDefault().post(new WeatherMapCityUpdateEvent(cityId, forecastRs, 0));
                }
            }
        });
    }


    public final void updateWeatherData(final long cityId, final double lat, final double lon, final boolean isMapMode) {
        LogUtils.dt("调用请求天气数据接口");

        // Same yesterday snapshot as the map path, taken before the cache is overwritten; a
        // failure here is printed and the request still runs.
        try {
            ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
            if (forecastRs != null && forecastRs.daily != null && !CollectionUtils.isEmpty(forecastRs.daily.list)) {
                WeatherCore.getInstance().getWeatherModule().saveYesterdayWeather(lat, lon, MainTitleTip.getYesterDay(forecastRs.daily.list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeatherCore.getInstance().getWeatherModule().getWeatherData(cityId, lat, lon, new HttpApiCallBack(null) {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                WeatherDataRs rs = (WeatherDataRs) object;
                if (errCode == 0) {
                    CurrWeatherRs currWeatherRs = rs.realtime;
                    if (currWeatherRs != null) {
                        // A non-empty timezone from the realtime block is applied to the current
                        // place before anything is saved.
                        if (!TextUtils.isEmpty(currWeatherRs.timezone)) {
                            WeatherCore.getInstance().getPlaceModule().setCurrItemTimeZone(currWeatherRs.timezone);
                        }
                    }

                    List<ForecastHourlyData> hourList = rs.hourly;
                    List<ForecastDailyData> dayList = rs.daily;
                    ForecastRs forecastRs = new ForecastRs();
                    ForecastHourlyInfo hourlyInfo = new ForecastHourlyInfo();
                    hourlyInfo.list = hourList;
                    ForecastDailyInfo dailyInfo = new ForecastDailyInfo();
                    dailyInfo.list = dayList;
                    forecastRs.hourly = hourlyInfo;
                    forecastRs.daily = dailyInfo;
                    forecastRs.currently = currWeatherRs;
                    if (hourList != null && hourList.size() > 0 && dayList != null && dayList.size() > 0 &&
                            currWeatherRs != null && currWeatherRs.temp != null) {
                        // Valid data is saved under the response id, the notification is refreshed
                        // for the current place, and the home screen gets the forecast with status
                        // 0.
                        WeatherCore.getInstance().getWeatherModule().saveCurrWeather(rs.id, lat, lon, currWeatherRs);
                        WeatherCore.getInstance().getWeatherModule().saveForecast(rs.id, lat, lon, forecastRs);
                        WeatherNotifier.showCurrentWeatherNotification(WeatherCore.getInstance().getAppContext(), WeatherCore.getInstance().getPlaceModule().getCurrItem());

                        EventBus.getDefault().post(new WeatherUpdateEvent(0, forecastRs, 0));

                        // The fifteen-hour follow-up starts with cityId 0 and map mode, and the
                        // success event is posted without waiting for it.
                        refreshFifteenHourly(0L, lat, lon, true);
                        EventBus.getDefault().post(new WeatherDataResultEvent(true));
                    } else {
                        // Invalid data raises the count by one per attempt and retries while it
                        // stays below DEFAULT_TRYCOUNT: from a reset count of 0, attempts 1 and 2
                        // retry and the third posts an update with a null forecast and status -1.
                        weatherRetryCount++;
                        if (weatherRetryCount < DEFAULT_TRYCOUNT) {
                            updateWeatherData(cityId, lat, lon, isMapMode);
                        } else {
                            EventBus.getDefault().post(new WeatherUpdateEvent(0, null, -1));
                        }
                    }
                } else {
                    // Request errors retry silently at first; on the third attempt, with the count
                    // at 2, the error is reported and a failed result posted, then the count
                    // reaches 3 and the -1 update follows.
                    if (weatherRetryCount >= 2) {
                        TagCrashError.reportError("v1/weather/data return:" + errMsg + RestLogger.getLog("v1/weather/data"));
                        EventBus.getDefault().post(new WeatherDataResultEvent(false));
                    }
                    weatherRetryCount++;
                    if (weatherRetryCount < 3) {
                        updateWeatherData(cityId, lat, lon, isMapMode);
                    } else {
                        EventBus.getDefault().post(new WeatherUpdateEvent(0, null, -1));
                    }
                }
            }
        });
    }

    /**
     * 检查并获取天气提醒数据
     */
    public final void checkWeatherAlarm(final long cityId, final double lat, final double lon) {
        ConfigMng.getWeatherAlarmTime(0L);
        System.currentTimeMillis();
        // Requests alert headlines for city id 0; a failed request changes nothing and posts
        // nothing.
        WeatherCore.getInstance().getWeatherModule().getWeatherAlertHeadlines(0L, lat, lon, new HttpApiCallBack(null) {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                AlertHeadlinesInfo info = (AlertHeadlinesInfo) object;
                if (errCode == 0) {
                    // Only a successful response stamps the check time for id 0, committed
                    // synchronously before the result is handled.
                    ConfigMng.setWeatherAlarmTime(0L, System.currentTimeMillis());
                    ConfigMng.getInstance().commitSync();
                    // The response is saved either way; an empty list is posted as a null alert
                    // with status -1.
                    if (info.list.size() > 0) {
                        WeatherCore.getInstance().getWeatherModule().saveCurrWeatherAlarm(0L, lat, lon, info);
                        EventBus.getDefault().post(new WeatherCityAlarmEvent(0L, info, 0, lat, lon));
                    } else {
                        WeatherCore.getInstance().getWeatherModule().saveCurrWeatherAlarm(0L, lat, lon, info);
                        EventBus.getDefault().post(new WeatherCityAlarmEvent(0L, null, -1, lat, lon));
                    }
                }
            }
        });
    }


    /**
     * 检查并获取天气提醒数据
     */
    public final void checkWeatherAlarmWithReminder(final long cityId, final double lat, final double lon, final boolean isreminderLoc) {
        ConfigMng.getWeatherAlarmTime(cityId);
        System.currentTimeMillis();
        WeatherCore.getInstance().getWeatherModule().getWeatherAlertHeadlines(cityId, lat, lon, new HttpApiCallBack(null) {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                AlertHeadlinesInfo info = (AlertHeadlinesInfo) object;
                if (errCode == 0) {
                    // Stamps the check time for this cityId, so each reminder place keeps its own
                    // time.
                    ConfigMng.setWeatherAlarmTime(cityId, System.currentTimeMillis());
                    ConfigMng.getInstance().commitSync();
                    if (info.list.size() > 0) {
                        WeatherCore.getInstance().getWeatherModule().saveCurrWeatherAlarm(cityId, lat, lon, info);
                        // Any non-empty result posts a WeatherAlarmEvent with id 0, whatever
                        // cityId was asked for.
                        EventBus.getDefault().post(new WeatherAlarmEvent(0, info, 0, lat, lon));
                    } else {
                        // With isreminderLoc true and no alerts, this result is neither saved nor
                        // posted; each reminder place is checked in turn instead.
                        if (isreminderLoc) {
                            List<PlaceItem> remindList = WeatherCore.getInstance().getPlaceModule().getPlaceCacheList();
                            List<PlaceItem> reloadRemindList = new ArrayList<>();
                            for (PlaceItem placeItem : remindList) {
                                // Cached places with warning reminders on that are not the
                                // selected location are collected, then the current reminder list
                                // is added after them.
                                if (placeItem.isWarnRemind && !placeItem.isLocSelect) {
                                    reloadRemindList.add(placeItem);
                                }
                            }

                            List<PlaceItem> currWarnRemindList = WeatherCore.getInstance().getPlaceModule().getCurrWarnRemindList();
                            if (!CollectionUtils.isEmpty(currWarnRemindList)) {
                                reloadRemindList.addAll(currWarnRemindList);
                            }

                            if (!CollectionUtils.isEmpty(reloadRemindList)) {
                                for (PlaceItem remind : reloadRemindList) {
                                    LogUtils.dt("提醒城市:" + remind.city + "," + remind.nickname);
                                    // Nested checks pass false, so an empty result for a reminder
                                    // place is saved and posted instead of starting another round;
                                    // geoPoint.x goes in as latitude and y as longitude.
                                    checkWeatherAlarmWithReminder(remind.id, remind.geoPoint.x, remind.geoPoint.y, false);
                                }
                            }
                        } else {
                            WeatherCore.getInstance().getWeatherModule().saveCurrWeatherAlarm(cityId, lat, lon, info);
                            EventBus.getDefault().post(new WeatherAlarmEvent(0, null, -1, lat, lon));
                        }
                    }
                }
            }
        });
    }


    //空气质量

    /**
     * 更新空气质量数据 -- 地图模式多城市
     */
    public final void updateAirQualityInfo(final long cityId, final double lat, final double lon) {
        // Cached air index for these coordinates; on a successful fetch the new info is saved and
        // a detail event with the coordinates is posted, while errors are dropped.
        BaseLifeIndexInfo info = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("air", lat, lon);
        // The request is skipped while cached air data exists and has not expired.
        if (info != null && info.globalairquality != null &&
                !WeatherUtils.isLifeIndexExpired(info, "air")) {
            return;
        }
        WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("air", cityId, lat, lon, new HttpApiCallBack(null) {

            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                BaseLifeIndexInfoRs rs = (BaseLifeIndexInfoRs) object;
                if (errCode == 0) {
                    WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("air", lat, lon, rs.info);
                    EventBus.getDefault().post(new WeatherDetailAirInfoEvent(lat, lon));
                }
            }
        });
    }


    /**
     * Attempt limit for updateWeatherData's invalid-data path, giving three requests in all.
     */
    private static final int DEFAULT_TRYCOUNT = 3;// 当前接口默认的请求次数
    private int refreshCount = 0;

}

/*
 * Serves weather data to the rest of the app in three ways. It makes asynchronous HTTP requests,
 * keeps a preference-backed cache of forecasts, current weather, alerts, yesterday's daily data
 * and life-index data, and manages a greenDAO table of banner ads. Most network methods fill a
 * sorted TreeMap of query values, hand it to the shared HttpRequestModule's use-case repository
 * and runner, and deliver the result only through the caller's HttpApiCallBack. Cached entries are
 * JSON text stored under a key prefix joined with the latitude and longitude, so a reader must
 * pass exactly the same doubles the writer used. onCreate must run first, because it creates the
 * preference helper and the in-memory sunrise and sunset map that the other methods use.
 */
package com.syvitia.weather.core.module.weather;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.BannerInfoAdDao;
import com.syvitia.weather.core.dao.model.BannerInfoAd;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.listener.WeatherJNIListener;
import com.syvitia.weather.core.module.BaseBuss;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.account.model.AlertDetailInfo;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.AppWidgetRecommendRs;
import com.syvitia.weather.core.module.account.model.BannerInfoRs;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.account.model.CityTempListRs;
import com.syvitia.weather.core.module.account.model.CloudMapInfoRs;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.CurrentWeatherInfoRs;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastFifteenHourlyRs;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.InventoryInfo;
import com.syvitia.weather.core.module.account.model.LightningList;
import com.syvitia.weather.core.module.account.model.LocalSunsetTimeInfo;
import com.syvitia.weather.core.module.account.model.MapTempListRs;
import com.syvitia.weather.core.module.account.model.QuestionList;
import com.syvitia.weather.core.module.account.model.SysPopupAd;
import com.syvitia.weather.core.module.account.model.TyphoonInfo;
import com.syvitia.weather.core.module.account.model.WarnInfo;
import com.syvitia.weather.core.module.account.model.Weather15DaysRs;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;
import com.syvitia.weather.core.module.account.model.WidgetInfoRs;
import com.syvitia.weather.core.module.account.model.WildFireListInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.utils.GsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Typed on WeatherJNIListener through BaseBuss. mImCore and getAppContext, used below, are not
 * declared here and are inherited from that base class.
 */
public class WeatherModule extends BaseBuss<WeatherJNIListener> {

    /**
     * Name of the single preference file that holds every cached entry written through
     * mConfigUtil.
     */
    public final static String PREFERENCE_NAME = "weather";

    public final static String KEY_LAST_WEATHER_TIME = "key_last_weather_time";
    public final static String KEY_LAST_WEATHER_DATA = "key_last_weather_data";

    /**
     * Cache methods append a suffix to one of these key prefixes, so one preference file holds
     * entries for many places. The suffix is lat + "," + lon, an id, or an index type followed by
     * the coordinates.
     */
    public final static String KEY_LAST_FORECAST_DATA = "key_last_forecast_data";
    public final static String KEY_LAST_FORECAST_FIFTEEN_HOUR_TIME = "key_last_forecast_fifteen_hour_time";
    public final static String KEY_LAST_FORECAST_TIME = "key_last_forecast_time";
    public final static String KEY_LAST_CURRWEATHER_TIME = "key_last_currweather_time";
    public final static String KEY_CURR_INDEX_LIST_INFO_DATA = "key_curr_index_list_info_data";

    public final static String KEY_LIFE_INDEX_INFO_DATA = "key_life_index_info_data";
    public final static String KEY_LIFE_INDEX_INFO_TIME = "key_life_index_info_time";

    public final static String KEY_LAST_CURRWEATHER_DATA = "key_last_currweather_data";
    public final static String KEY_LAST_WEATHERALARM_DATA = "key_last_weatheralarm_data";
    public final static String KEY_OLD_WEATHERALARM_DATA = "key_old_weatheralarm_data";
    public final static String KEY_YESTERDAY_DATA = "key_yesterday_data";

    /**
     * In-memory sunrise and sunset values per place, keyed by latitude + "," + longitude. Nothing
     * in this map is written to preferences, so it starts empty again on each onCreate.
     */
    private HashMap<String, LocalSunsetTimeInfo> sunsetTimeMap;

    /**
     * Null until onCreate runs; every save and load method below dereferences it.
     */
    private PreferenceHelper mConfigUtil;

    @Override
    public void onCreate(IInterCore imCore) {
        super.onCreate(imCore);
        // Must be created before any cache method is called, since none of them checks for null.
        mConfigUtil = new PreferenceHelper(getAppContext(), PREFERENCE_NAME);
        sunsetTimeMap = new HashMap<String, LocalSunsetTimeInfo>();
    }

    // 数据库逻辑
    private BannerInfoAdDao getBannerInfoAdDao() {
        // Fetched anew through the core's database module on each call; this class holds no DAO
        // reference of its own.
        return mImCore.getDbModule().getDaoSessionSys().getBannerInfoAdDao();
    }

    private List<PlaceItem> currPlaceList;
    private int currItem=0;



    /**
     * Reached through the WeatherCore singleton on every call, not through mImCore.
     */
    private HttpRequestModule getHttpRequestModule() {
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    // 网络请求
    public void getCurrWeatherInfo(long place_id, HttpApiCallBack<CurrentWeatherInfoRs> httpApiCallBack) {

        // Most requests follow this shape. A TreeMap keeps its keys in alphabetical order, and the
        // same map is passed twice to the use-case repository. The resulting request is run by the
        // runner with an HttpSubscriber wrapping the callback. Nothing is returned, so success or
        // failure reaches the caller only through httpApiCallBack.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getCurrWeatherInfo(params, params), new HttpSubscriber<CurrentWeatherInfoRs>(httpApiCallBack));
    }

    public void getForecastDailyInfo(long place_id, HttpApiCallBack<ForecastDailyInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getForecastDailyInfo(params, params), new HttpSubscriber<ForecastDailyInfo>(httpApiCallBack));
    }

    /**
     * Hourly forecast by place id. The response type ForecastHourlyInfo is shared with both
     * history calls below.
     */
    public void getForecastHourlyInfo(long place_id, HttpApiCallBack<ForecastHourlyInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getForecastHourlyInfo(params, params), new HttpSubscriber<ForecastHourlyInfo>(httpApiCallBack));
    }

    public void getHistoryHourlyInfo(double latitude, double longitude, String start, String end, HttpApiCallBack<ForecastHourlyInfo> httpApiCallBack) {

        // The TreeMap orders these keys as end_time, lat, lon, start_time, whatever order they are
        // put in here.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("lat", latitude);
        params.put("lon", longitude);
        params.put("start_time", start);
        params.put("end_time", end);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getHistoryHourlyInfo(params, params), new HttpSubscriber<ForecastHourlyInfo>(httpApiCallBack));
    }

    public void getHistoryWeekInfo(long place_id, String start, String end, HttpApiCallBack<ForecastHourlyInfo> httpApiCallBack) {

        // Identified by place id, unlike getHistoryHourlyInfo, which takes coordinates. start and
        // end are passed through as given, without parsing or checks.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);
        params.put("start_time", start);
        params.put("end_time", end);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getHistoryWeekInfo(params, params), new HttpSubscriber<ForecastHourlyInfo>(httpApiCallBack));
    }

    /**
     * Server names differ from parameter names: countyCode becomes "country_code", admin
     * "province", subAdmin "sub_admin_area", locality "city" and subLocality "locality".
     */
    public void getLocationOneSelf(double latitude, double longitude, String countyCode, String admin
            , String subAdmin, String locality, String subLocality, HttpApiCallBack<CityInfoListRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("lat", latitude);
        params.put("lon", longitude);
        params.put("country_code", countyCode);
        params.put("province", admin);
        params.put("sub_admin_area", subAdmin);
        params.put("city", locality);
        params.put("locality", subLocality);


        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getLocationOneSelf(params, params), new HttpSubscriber<CityInfoListRs>(httpApiCallBack));
    }

    public void getBanner(HttpApiCallBack<BannerInfoRs> httpApiCallBack) {
        // Sends an empty parameter map, so the request carries no query values of its own.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getBanner(params, params), new HttpSubscriber<BannerInfoRs>(httpApiCallBack));
    }

    /**
     * start and limit page the widget style list. They are sent unchecked, so zero or negative
     * values reach the server as they are.
     */
    public void getWidgetStyleList(int start, int limit, HttpApiCallBack<WidgetInfoRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("start", start);
        params.put("limit", limit);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getWidgetStyleList(params, params), new HttpSubscriber<WidgetInfoRs>(httpApiCallBack));
    }

    public void getAppWidgetRecommendInfo(HttpApiCallBack<AppWidgetRecommendRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getAppWidgetRecommendInfo(params, params), new HttpSubscriber<AppWidgetRecommendRs>(httpApiCallBack));
    }

    public void getCloudMapUrl(String timestamp, HttpApiCallBack<CloudMapInfoRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        // timestamp is sent as the given string. getCloudMapUrlV1 instead sends a numeric type and
        // calls a different repository method.
        params.put("timestamp", timestamp);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getCloudMapUrl(params, params), new HttpSubscriber<CloudMapInfoRs>(httpApiCallBack));
    }

    public void getCloudMapUrlV1(double type, HttpApiCallBack<CloudMapInfoRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        // type is a double and goes into the map as a boxed Double.
        params.put("type", type);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getCloudMapUrlV1(params, params), new HttpSubscriber<CloudMapInfoRs>(httpApiCallBack));
    }


    // 写入逻辑
    public List<BannerInfoAd> getBannerInfoAd(boolean allItem) {
        // With allItem true, every row is returned; with false, only rows whose IsClose column
        // equals 0 are kept.
        QueryBuilder<BannerInfoAd> query = getBannerInfoAdDao().queryBuilder();

        if (!allItem) {
            query.where(BannerInfoAdDao.Properties.IsClose.eq(0));
        }
        // Runs the query immediately and returns a list; an empty table or no matching rows gives
        // an empty list.
        return query.build().list();
    }

    public void addBannerInfoAds(List<BannerInfoAd> bannerInfoAds) {
        // insertOrReplaceInTx writes the whole list in one transaction and overwrites any row with
        // the same primary key, so adding a banner again updates it instead of failing.
        getBannerInfoAdDao().insertOrReplaceInTx(bannerInfoAds);
    }

    public void addBannerInfoAds(BannerInfoAd bannerInfoAd) {
        // Single-item overload that goes through the same replace-on-conflict path as the list
        // version.
        getBannerInfoAdDao().insertOrReplaceInTx(bannerInfoAd);
    }


    public void delBannerInfoAd(Long uniId) {
        // Deletes by primary key; a key with no matching row deletes nothing.
        getBannerInfoAdDao().deleteByKey(uniId);
    }

    // Bulk delete: DELETE FROM <table> WHERE Id IN (...)
    public void delBannerInfoAds(List<Long> uniIdList) {
        // executeDeleteWithoutDetachingEntities runs only the SQL delete. Entity objects already
        // loaded into the session's identity scope are left there.
        getBannerInfoAdDao().queryBuilder().where(BannerInfoAdDao.Properties.Id.in(uniIdList))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public long getLastForecastTime(double wgsLat, double wgsLon) {
        // Returns the time saveForecast last stored for these exact coordinates, or 0 when nothing
        // was stored. For example, lat 22.3 and lon 114.2 read "key_last_forecast_time22.3,114.2".
        return mConfigUtil.loadLongKey(KEY_LAST_FORECAST_TIME + wgsLat + "," + wgsLon, 0);
    }

    public ForecastRs getCurrPlaceForecastLocal() {
        // The current place comes from the place module. Its geoPoint.x is used as latitude and
        // geoPoint.y as longitude, the same order every current-place reader in this class uses.
        PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();

        if (placeItem != null && placeItem.geoPoint != null) {
            return getForecast(placeItem.geoPoint.x, placeItem.geoPoint.y);
        }
        // Returns null when there is no current place or no geo point, and also when the cache
        // holds nothing for that place.
        return null;
    }

    public ForecastRs getForecastById(int placeid) {
        // The key is the prefix followed directly by the id, so id 42 reads
        // "key_last_forecast_data42".
        String data = mConfigUtil.loadStringKey(KEY_LAST_FORECAST_DATA + String.valueOf(placeid), null);
        if (data != null) {
            return GsonUtil.getInstance().fromJson(data, ForecastRs.class);
        }
        return null;
    }

    public ForecastRs getForecast(double wgsLat, double wgsLon) {
        // Coordinates become text through Java's double formatting, so 22.0 becomes "22.0", and
        // 22.30001 gives a different key from 22.3. Only entries saved with exactly the same
        // values are found.
        String data = mConfigUtil.loadStringKey(KEY_LAST_FORECAST_DATA + wgsLat + "," + wgsLon, null);
        ForecastRs forecastRs = null;
        if (data != null) {
            forecastRs = GsonUtil.getInstance().fromJson(data, ForecastRs.class);
        }
        // Null when no entry is stored for these coordinates.
        return forecastRs;
    }

    public CurrWeatherRs getCurrPlaceWeatherLocal() {
        PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();

        if (placeItem != null && placeItem.geoPoint != null) {
            return getCurrWeatherLocal(placeItem.geoPoint.x, placeItem.geoPoint.y);
        }
        return null;
    }

    public CurrWeatherRs getCurrWeatherLocalById(int placeid) {
        // Id-keyed variant: id 7 reads "key_last_currweather_data7".
        String data = mConfigUtil.loadStringKey(KEY_LAST_CURRWEATHER_DATA + String.valueOf(placeid), null);
        if (data != null) {
            return GsonUtil.getInstance().fromJson(data, CurrWeatherRs.class);
        }
        return null;
    }

    public CurrWeatherRs getCurrWeatherLocal(double wgsLat, double wgsLon) {
        // Reads what saveCurrWeather stored for these coordinates; null when nothing is stored.
        String data = mConfigUtil.loadStringKey(KEY_LAST_CURRWEATHER_DATA + wgsLat + "," + wgsLon, null);
        if (data != null) {
            return GsonUtil.getInstance().fromJson(data, CurrWeatherRs.class);
        }
        return null;
    }

    public void saveFifteenHourTime(double wgsLat, double wgsLon) {
        // Stores only the current wall-clock time, with no data. getFifteenHourTime reads it back
        // and gives 0 if this was never called for these coordinates.
        mConfigUtil.saveLongKey(KEY_LAST_FORECAST_FIFTEEN_HOUR_TIME + wgsLat + "," + wgsLon, System.currentTimeMillis());
        mConfigUtil.commitSync();
    }

    public long getFifteenHourTime(double wgsLat, double wgsLon) {
        return mConfigUtil.loadLongKey(KEY_LAST_FORECAST_FIFTEEN_HOUR_TIME + wgsLat + "," + wgsLon, 0);
    }


    public void saveForecast(long id, double wgsLat, double wgsLon, ForecastRs forecastRs) {
        if (forecastRs != null) {
            // The JSON and its timestamp go under the same lat,lon suffix, so getForecast and
            // getLastForecastTime stay paired. A null forecastRs writes neither, leaving the old
            // entry and its time in place.
            String str = GsonUtil.getInstance().toJson(forecastRs);
            mConfigUtil.saveStringKey(KEY_LAST_FORECAST_DATA + wgsLat + "," + wgsLon, str);
            mConfigUtil.saveLongKey(KEY_LAST_FORECAST_TIME + wgsLat + "," + wgsLon, System.currentTimeMillis());
            mConfigUtil.commitSync();
        }

    }


    public void saveCurrWeather(long id, double wgsLat, double wgsLon, CurrWeatherRs currWeatherRs) {
        if (currWeatherRs != null) {
            // Same layout as saveForecast: the JSON goes under KEY_LAST_CURRWEATHER_DATA and the
            // save time under KEY_LAST_CURRWEATHER_TIME. getCurrWeatherLocal and
            // getLastCurrWeatherUpdateTime read them back.
            String str = GsonUtil.getInstance().toJson(currWeatherRs);
            mConfigUtil.saveStringKey(KEY_LAST_CURRWEATHER_DATA + wgsLat + "," + wgsLon, str);
            mConfigUtil.saveLongKey(KEY_LAST_CURRWEATHER_TIME + wgsLat + "," + wgsLon, System.currentTimeMillis());
            mConfigUtil.commitSync();
        }
    }

    public void saveLifeIndexInfo(String indexType, double lat, double lon, BaseLifeIndexInfo infoRs) {
        if (infoRs != null) {
            String str = GsonUtil.getInstance().toJson(infoRs);
            // The key joins indexType, then lat, then "," and lon, with no separator after indexType.
            // For indexType "air", lat 22.3 and lon 114.2 it is
            // "key_life_index_info_dataair22.3,114.2". getLifeIndexInfo and getLifeIndexInfoTime
            // must receive the same three values in the same order to find it.
            mConfigUtil.saveStringKey(KEY_LIFE_INDEX_INFO_DATA + indexType + lat + "," + lon, str);
            mConfigUtil.saveLongKey(KEY_LIFE_INDEX_INFO_TIME + indexType + lat + "," + lon, System.currentTimeMillis());
            mConfigUtil.commitSync();
        }
    }


    public long getLastCurrWeatherUpdateTime(long id, double wgsLat, double wgsLon) {
        // Returns 0 when saveCurrWeather never stored these coordinates. The id argument is not
        // part of the key.
        return mConfigUtil.loadLongKey(KEY_LAST_CURRWEATHER_TIME + wgsLat + "," + wgsLon, 0);
    }

    public BaseLifeIndexInfo getLifeIndexInfo(String indexType, double lat, double lon) {
        // Unlike most readers here, the default is "". TextUtils.isEmpty treats both absent and
        // empty text as no data, which returns null.
        String jsonStr = mConfigUtil.loadStringKey(KEY_LIFE_INDEX_INFO_DATA + indexType + lat + "," + lon, "");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return GsonUtil.getInstance().fromJson(jsonStr, BaseLifeIndexInfo.class);
    }

    public long getLifeIndexInfoTime(String indexType, double lat, double lon) {
        // Returns 0 when saveLifeIndexInfo never stored this index type for this place.
        return mConfigUtil.loadLongKey(KEY_LIFE_INDEX_INFO_TIME + indexType + lat + "," + lon, 0);
    }

    public void saveCurrIndexListInfo(List<IndexManagerInfo> infoList) {
        // A null list is ignored. An empty list is stored as "[]", which getCurrIndexListInfo
        // later parses as an empty list instead of falling back to the defaults.
        if (infoList != null) {
            String str = GsonUtil.getInstance().toJson(infoList);
            mConfigUtil.saveStringKey(KEY_CURR_INDEX_LIST_INFO_DATA, str);
            mConfigUtil.commitSync();
        }
    }

    public List<IndexManagerInfo> getCurrIndexListInfo() {

        String jsonStr = mConfigUtil.loadStringKey(KEY_CURR_INDEX_LIST_INFO_DATA, "");
        // Absent or empty text falls back to genDefaultIndexInfoList. That method also saves the
        // list, so later calls read the stored copy.
        if (TextUtils.isEmpty(jsonStr)) {
            return genDefaultIndexInfoList();
        }
        // The anonymous TypeToken subclass carries the generic List<IndexManagerInfo> type, which
        // a plain class literal cannot express.
        return GsonUtil.getInstance().fromJson(jsonStr, new TypeToken<List<IndexManagerInfo>>() {
        }.getType());
    }


    private List<IndexManagerInfo> genDefaultIndexInfoList() {
        // Eighteen entries with first arguments 0 to 17. The second argument is true for 0 through
        // 6 and false for 7 through 17.
        IndexManagerInfo info0 = new IndexManagerInfo(0, true);
        IndexManagerInfo info1 = new IndexManagerInfo(1, true);
        IndexManagerInfo info2 = new IndexManagerInfo(2, true);
        IndexManagerInfo info3 = new IndexManagerInfo(3, true);
        IndexManagerInfo info4 = new IndexManagerInfo(4, true);
        IndexManagerInfo info5 = new IndexManagerInfo(5, true);
        IndexManagerInfo info6 = new IndexManagerInfo(6, true);
        IndexManagerInfo info7 = new IndexManagerInfo(7, false);
        IndexManagerInfo info8 = new IndexManagerInfo(8, false);
        IndexManagerInfo info9 = new IndexManagerInfo(9, false);
        IndexManagerInfo info10 = new IndexManagerInfo(10, false);
        IndexManagerInfo info11 = new IndexManagerInfo(11, false);
        IndexManagerInfo info12 = new IndexManagerInfo(12, false);
        IndexManagerInfo info13 = new IndexManagerInfo(13, false);
        IndexManagerInfo info14 = new IndexManagerInfo(14, false);
        IndexManagerInfo info15 = new IndexManagerInfo(15, false);
        IndexManagerInfo info16 = new IndexManagerInfo(16, false);
        IndexManagerInfo info17 = new IndexManagerInfo(17, false);

        // List order follows the first arguments, starting with 0.
        List<IndexManagerInfo> infoList = new ArrayList<>();
        infoList.add(info0);
        infoList.add(info1);
        infoList.add(info2);
        infoList.add(info3);
        infoList.add(info4);
        infoList.add(info5);
        infoList.add(info6);
        infoList.add(info7);
        infoList.add(info8);
        infoList.add(info9);
        infoList.add(info10);
        infoList.add(info11);
        infoList.add(info12);
        infoList.add(info13);
        infoList.add(info14);
        infoList.add(info15);
        infoList.add(info16);
        infoList.add(info17);

        // Saving the defaults here means they are only built while nothing is stored.
        saveCurrIndexListInfo(infoList);
        return infoList;
    }


    public void saveCurrWeatherAlarm(long id, double wgsLat, double wgsLon, AlertHeadlinesInfo alertHeadlinesInfo) {
        if (alertHeadlinesInfo != null) {
            // Only the latest headlines are kept per coordinate pair. A new save overwrites the
            // old JSON, and no save time is recorded for alerts.
            String str = GsonUtil.getInstance().toJson(alertHeadlinesInfo);
            mConfigUtil.saveStringKey(KEY_LAST_WEATHERALARM_DATA + wgsLat + "," + wgsLon, str);
            mConfigUtil.commitSync();
        }
    }


    public AlertHeadlinesInfo getCurrPlaceWeatherAlarm() {
        PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();

        if (placeItem != null && placeItem.geoPoint != null) {
            return getWeatherAlarmLocal(placeItem.geoPoint.x, placeItem.geoPoint.y);
        }
        return null;
    }

    public AlertHeadlinesInfo getWeatherAlarmLocal(double wgsLat, double wgsLon) {
        // Null when no alert headlines were stored for these coordinates.
        String data = mConfigUtil.loadStringKey(KEY_LAST_WEATHERALARM_DATA + wgsLat + "," + wgsLon, null);
        if (data != null) {
            return GsonUtil.getInstance().fromJson(data, AlertHeadlinesInfo.class);
        }
        return null;
    }


    public void saveOldWeatherAlarm(double wgsLat, double wgsLon, String weatherAlarmStr) {
        // Stores the string as given, not as JSON, under its own prefix. It is kept apart from the
        // parsed headlines that saveCurrWeatherAlarm writes.
        mConfigUtil.saveStringKey(KEY_OLD_WEATHERALARM_DATA + wgsLat + "," + wgsLon, weatherAlarmStr);

        mConfigUtil.commitSync();
    }

    public String getOldWeatherAlarm(double wgsLat, double wgsLon) {
        // Returns "" rather than null when nothing is stored.
        return mConfigUtil.loadStringKey(KEY_OLD_WEATHERALARM_DATA + wgsLat + "," + wgsLon, "");
    }

    public void saveYesterdayWeather(double wgsLat, double wgsLon, ForecastDailyData dailyData) {
        if (dailyData != null) {
            // Reads the stored record first so that the date check below can decide whether to
            // overwrite it.
            ForecastDailyData yesterdayData = getYesterdayWeather(wgsLat, wgsLon);
            // Stored data is replaced only when nothing is stored yet or the stored record is not
            // dated yesterday. Once a record dated yesterday is kept, it stays for the rest of
            // today and any dailyData passed during that day is dropped.
            if (null == yesterdayData || !isYesterday(yesterdayData.observation_time.value)) {
                String str = GsonUtil.getInstance().toJson(dailyData);
                mConfigUtil.saveStringKey(KEY_YESTERDAY_DATA + wgsLat + "," + wgsLon, str);
                mConfigUtil.commitSync();
            }
        }
    }

    public ForecastDailyData getCurrPlaceYesterdayWeather() {
        PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();

        if (placeItem != null && placeItem.geoPoint != null) {
            return getYesterdayWeather(placeItem.geoPoint.x, placeItem.geoPoint.y);
        }
        return null;
    }


    private ForecastDailyData getYesterdayWeather(double wgsLat, double wgsLon) {
        // 取1天前的天氣數據
        String data = mConfigUtil.loadStringKey(KEY_YESTERDAY_DATA + wgsLat + "," + wgsLon, null);
        if (data != null) {
            // Null when nothing has been stored yet for these coordinates.
            return GsonUtil.getInstance().fromJson(data, ForecastDailyData.class);
        }
        return null;
    }


    private static boolean isYesterday(String yesterday) {
        // Null or empty text never counts as yesterday.
        if (TextUtils.isEmpty(yesterday)) {
            return false;
        }
        // A new formatter is built on each call. parse(String) reads only the leading
        // year-month-day part and ignores any text after it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, the exception is printed and dateTime stays 0, the epoch. Its year
        // never matches yesterday's year, so the result is false.
        long dateTime = 0l;
        try {
            dateTime = sdf.parse(yesterday).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both calendars use the default time zone, the same zone SimpleDateFormat used for
        // parsing, so the day is compared in local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);

        // The day before today, compared together with its year
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);

        // Comparing YEAR as well as DAY_OF_YEAR stops a date from another year with the same day
        // number from matching. On the first day of a year, yesterdayCal has already moved back
        // into the previous year, so that case still works.
        if (yesterdayCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && yesterdayCal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    public void getFeedBack(String content, String email, HttpApiCallBack<CloudMapInfoRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("content", content);
        // images is always sent empty; only the text and email come from the caller.
        params.put("images", "");
        params.put("email", email);
        // The reply is typed as CloudMapInfoRs, the same response class the cloud map calls use.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getFeedBackInfo(params, params), new HttpSubscriber<CloudMapInfoRs>(httpApiCallBack));
    }

    public void getWeatherData(long place_id, double lat, double lon, HttpApiCallBack<WeatherDataRs> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        // Both the place id and its coordinates are sent. The TreeMap puts them in the order id,
        // lat, lon.
        params.put("id", place_id);
        params.put("lat", lat);
        params.put("lon", lon);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getWeatherData(params, params), new HttpSubscriber<WeatherDataRs>(httpApiCallBack));
    }

    public void get15WeatherData(long place_id, double lat, double lon, HttpApiCallBack<Weather15DaysRs> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);
        params.put("lat", lat);
        params.put("lon", lon);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getWeather15Days(params, params), new HttpSubscriber<Weather15DaysRs>(httpApiCallBack));
    }

    public void getFifteenHourly(long place_id, double lat, double lon, HttpApiCallBack<ForecastFifteenHourlyRs> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);
        params.put("lat", lat);
        params.put("lon", lon);

        // Same three parameters as get15WeatherData, but sent to the repository's
        // getFifteenDayHourly request with a different response type.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getFifteenDayHourly(params, params), new HttpSubscriber<ForecastFifteenHourlyRs>(httpApiCallBack));
    }

    public void getWeatherAlertHeadlines(long place_id, double lat, double lon, HttpApiCallBack<AlertHeadlinesInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("id", place_id);
        params.put("lat", lat);
        params.put("lon", lon);

        // Fetches the headlines that saveCurrWeatherAlarm can cache; this method itself stores
        // nothing.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getAlertHeadlines(params, params), new HttpSubscriber<AlertHeadlinesInfo>(httpApiCallBack));
    }

    public void getInventorySeries(String type, HttpApiCallBack<InventoryInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getInventorySeries(params, params), new HttpSubscriber<InventoryInfo>(httpApiCallBack));
    }

    public void getAllSeriesInfo(HttpApiCallBack<InventoryInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getAllSeriesInfo(params, params), new HttpSubscriber<InventoryInfo>(httpApiCallBack));
    }

    public void getTyphoonInfo(int x, int y, int z, HttpApiCallBack<TyphoonInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("x", x);
        params.put("y", y);
        // z is sent under the key "lod", the same name the other tile-based calls below use for
        // it.
        params.put("lod", z);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getTyphoonInfo(params, params), new HttpSubscriber<TyphoonInfo>(httpApiCallBack));
    }

    public void getLightningList(int x, int y, int z, HttpApiCallBack<LightningList> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("x", x);
        params.put("y", y);
        params.put("lod", z);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getLightningList(params, params), new HttpSubscriber<LightningList>(httpApiCallBack));
    }

    public void getWildFireList(int x, int y, int z, HttpApiCallBack<WildFireListInfo> httpApiCallBack) {

        // Unlike the other tile calls, x, y and z go straight to the repository with no parameter
        // map.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getWildFireList(x, y, z), new HttpSubscriber<WildFireListInfo>(httpApiCallBack));
    }

    public void getFloodInfo(HttpApiCallBack<WarnInfo> httpApiCallBack) {

        // The flood, tornado, tropic and winter calls send an empty map and share the WarnInfo
        // response type. The sea and other calls add tile x, y and lod.
        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getFloodInfo(params, params), new HttpSubscriber<WarnInfo>(httpApiCallBack));
    }

    public void getTornadoInfo(HttpApiCallBack<WarnInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getTornadoInfo(params, params), new HttpSubscriber<WarnInfo>(httpApiCallBack));
    }

    public void getTropicInfo(HttpApiCallBack<WarnInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getTropicInfo(params, params), new HttpSubscriber<WarnInfo>(httpApiCallBack));
    }

    public void getWinterInfo(HttpApiCallBack<WarnInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getWinterInfo(params, params), new HttpSubscriber<WarnInfo>(httpApiCallBack));
    }

    public void getSeaInfo(int x, int y, int z, HttpApiCallBack<WarnInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("x", x);
        params.put("y", y);
        params.put("lod", z);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getSeaInfo(params, params), new HttpSubscriber<WarnInfo>(httpApiCallBack));
    }

    public void getOtherInfo(int x, int y, int z, HttpApiCallBack<WarnInfo> httpApiCallBack) {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("x", x);
        params.put("y", y);
        params.put("lod", z);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getOtherInfo(params, params), new HttpSubscriber<WarnInfo>(httpApiCallBack));
    }

    public void getCityInfo(int x, int y, int lod, HttpApiCallBack<CityTempListRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("x", x);
        params.put("y", y);
        params.put("lod", lod);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getCityTempInfo(params, params), new HttpSubscriber<CityTempListRs>(httpApiCallBack));
    }

    public void getTempInfo(int x, int y, int lod, HttpApiCallBack<MapTempListRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("x", x);
        params.put("y", y);
        // Same tile keys as getCityInfo, but a different repository method and response type.
        params.put("lod", lod);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getMapTempInfo(params, params), new HttpSubscriber<MapTempListRs>(httpApiCallBack));
    }

    public void getSysPopupAd(HttpApiCallBack<SysPopupAd> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();

        // The popup ad and question list requests take no input.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getSysPopupAd(params, params), new HttpSubscriber<SysPopupAd>(httpApiCallBack));
    }

    public void getQuestionInfo(HttpApiCallBack<QuestionList> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getQuestionInfo(params, params), new HttpSubscriber<QuestionList>(httpApiCallBack));
    }

    public void getLifeIndexInfoWeb(String type, long cityId, double lat, double lon, HttpApiCallBack<BaseLifeIndexInfoRs> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        // cityId goes under "id" together with the coordinates and the index type. The response is
        // not cached here; saveLifeIndexInfo does that when it is called.
        params.put("id", cityId);
        params.put("lat", lat);
        params.put("lon", lon);

        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getLifeIndexInfo(params, params), new HttpSubscriber<BaseLifeIndexInfoRs>(httpApiCallBack));
    }

    public void getWeatherAlertHeadDetail(String id, HttpApiCallBack<AlertDetailInfo> httpApiCallBack) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        // The alert id is sent under "alert_id" as the string it was given.
        params.put("alert_id", id);


        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getAlertHeadDetail(params, params), new HttpSubscriber<AlertDetailInfo>(httpApiCallBack));
    }

    public void setCurrSunsetDate(double latitude, double longitude, String currSunsetDate) {
        // Sunset date, sunset time and sunrise time for one place share a single
        // LocalSunsetTimeInfo under the key latitude + "," + longitude, such as "22.3,114.2". Each
        // setter creates the holder if it is missing and changes only its own field.
        LocalSunsetTimeInfo info = sunsetTimeMap.get(latitude + "," + longitude);

        if (info == null) {
            info = new LocalSunsetTimeInfo();
            sunsetTimeMap.put(latitude + "," + longitude, info);
        }
        info.sunsetDate = currSunsetDate;
    }

    public String getCurrSunsetDate(double latitude, double longitude) {
        // A getter that misses also inserts an empty holder. So reading an unknown place grows the
        // map and returns that new holder's default value.
        LocalSunsetTimeInfo info = sunsetTimeMap.get(latitude + "," + longitude);
        if (info == null) {
            info = new LocalSunsetTimeInfo();
            sunsetTimeMap.put(latitude + "," + longitude, info);
        }
        return info.sunsetDate;
    }

    public void setSunsetTime(double latitude, double longitude, long sunsetTime) {
        LocalSunsetTimeInfo info = sunsetTimeMap.get(latitude + "," + longitude);

        if (info == null) {
            info = new LocalSunsetTimeInfo();
            sunsetTimeMap.put(latitude + "," + longitude, info);
        }
        info.sunsetTime = sunsetTime;

    }

    public long getSunsetTime(double latitude, double longitude) {
        // For a place never set, this returns whatever a new LocalSunsetTimeInfo holds in
        // sunsetTime.
        LocalSunsetTimeInfo info = sunsetTimeMap.get(latitude + "," + longitude);
        if (info == null) {
            info = new LocalSunsetTimeInfo();
            sunsetTimeMap.put(latitude + "," + longitude, info);
        }
        return info.sunsetTime;
    }

    public long getSunriseTime(double latitude, double longitude) {
        // Reads the same holder the sunset methods use, with the value last passed to
        // setSunriseTime for exactly these coordinates.
        LocalSunsetTimeInfo info = sunsetTimeMap.get(latitude + "," + longitude);
        if (info == null) {
            info = new LocalSunsetTimeInfo();
            sunsetTimeMap.put(latitude + "," + longitude, info);
        }
        return info.sunriseTime;
    }

    public void setSunriseTime(double latitude, double longitude, long sunriseTime) {
        LocalSunsetTimeInfo info = sunsetTimeMap.get(latitude + "," + longitude);
        if (info == null) {
            info = new LocalSunsetTimeInfo();
            sunsetTimeMap.put(latitude + "," + longitude, info);
        }
        // The holder's sunset fields keep their values.
        info.sunriseTime = sunriseTime;
    }
}

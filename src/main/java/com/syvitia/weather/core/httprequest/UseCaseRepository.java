package com.syvitia.weather.core.httprequest;

import android.content.Context;
import android.text.TextUtils;

import com.syvitia.common.AppInfo;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.api.RestService;
import com.syvitia.weather.core.httprequest.model.BaseModel;
import com.syvitia.weather.core.module.account.model.AlertDetailInfo;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.AppWidgetRecommendRs;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceRs;
import com.syvitia.weather.core.module.account.model.BannerInfoRs;
import com.syvitia.weather.core.module.account.model.BaseInfoRs;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.account.model.CityTempListRs;
import com.syvitia.weather.core.module.account.model.CloudMapInfoRs;
import com.syvitia.weather.core.module.account.model.CurrentWeatherInfoRs;
import com.syvitia.weather.core.module.account.model.FeedBackInfo;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastFifteenHourlyRs;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.account.model.InitInfo;
import com.syvitia.weather.core.module.account.model.InventoryInfo;
import com.syvitia.weather.core.module.account.model.LightningList;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.LoginOut;
import com.syvitia.weather.core.module.account.model.MapTempListRs;
import com.syvitia.weather.core.module.model.PayConfirmRs;
import com.syvitia.weather.core.module.model.PayItemRs;
import com.syvitia.weather.core.module.account.model.QuestionList;
import com.syvitia.weather.core.module.account.model.RadarSeries;
import com.syvitia.weather.core.module.account.model.SysPopupAd;
import com.syvitia.weather.core.module.account.model.TyphoonInfo;
import com.syvitia.weather.core.module.system.model.UpdateInfo;
import com.syvitia.weather.core.module.account.model.VerifyCodeInfo;
import com.syvitia.weather.core.module.account.model.WarnInfo;
import com.syvitia.weather.core.module.account.model.WildFireListInfo;
import com.syvitia.weather.core.module.account.model.WatchAdCountInfo;
import com.syvitia.weather.core.module.account.model.Weather15DaysRs;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;
import com.syvitia.weather.core.module.account.model.WidgetInfoRs;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;

/**
 * The backend calls as the modules name them, each onto its RestService method. The modules pass
 * the request's parameters twice: they go out as the JSON body, while the headers are the common
 * ones of every request (session token, language, app version, device id), those that have a value.
 */
public class UseCaseRepository {
    private final RestService service;

    public UseCaseRepository(RestService service) {
        this.service = service;
    }

    private Map<String, Object> headers() {
        Map<String, Object> headers = new HashMap<>();
        Context context = WeatherCore.getInstance().getAppContext();
        put(headers, "token", WeatherCore.getInstance().getUserModule().getKeyToken());
        put(headers, "lang", ConfigMng.getLanguageToServer());
        put(headers, "version", String.valueOf(AppInfo.getVersionCode(context)));
        put(headers, "deviceid", DeviceUtil.getDeviceId(context));
        return headers;
    }

    private static void put(Map<String, Object> headers, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }

    public Observable<BaseModel<WildFireListInfo>> getWildFireList(int x, int y, int lod) {
        return service.getWildFireList(x, y, lod);
    }

    public Observable<BaseModel<UpdateInfo>> updateVersion(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.updateVersion(headers(), body);
    }

    public Observable<BaseModel<InitInfo>> init(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.init(headers(), body);
    }

    public Observable<BaseModel<BaseInfoRs>> sendFcmToken(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.sendFcmToken(headers(), body);
    }

    public Observable<BaseModel<LoginInfo>> login(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.login(headers(), body);
    }

    public Observable<BaseModel<LoginInfo>> loginThird(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.loginThird(headers(), body);
    }

    public Observable<BaseModel<LoginOut>> logout(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.loginout(headers(), body);
    }

    public Observable<BaseModel<LoginInfo>> regist(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.regist(headers(), body);
    }

    public Observable<BaseModel<VerifyCodeInfo>> sendVerificationCode(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.sendVerificationCode(headers(), body);
    }

    public Observable<BaseModel<BaseInfoRs>> resetpwd(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.resetpwd(headers(), body);
    }

    public Observable<BaseModel<String>> test(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.test(headers(), body);
    }

    public Observable<BaseModel<FeedBackInfo>> getFeedBackInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getFeedBack(headers(), body);
    }

    public Observable<BaseModel<CurrentWeatherInfoRs>> getCurrWeatherInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getCurrWeatherInfo(headers(), body);
    }

    public Observable<BaseModel<ForecastDailyInfo>> getForecastDailyInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getForecastDailyInfo(headers(), body);
    }

    public Observable<BaseModel<ForecastHourlyInfo>> getForecastHourlyInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getForecastHourInfo(headers(), body);
    }

    public Observable<BaseModel<ForecastHourlyInfo>> getHistoryHourlyInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getHistoryHourInfo(headers(), body);
    }

    public Observable<BaseModel<ForecastHourlyInfo>> getHistoryWeekInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getHistoryWeekInfo(headers(), body);
    }

    public Observable<BaseModel<WeatherDataRs>> getWeatherData(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getWeatherDataV1(headers(), body);
    }

    public Observable<BaseModel<Weather15DaysRs>> getWeather15Days(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getWeather15Days(headers(), body);
    }

    public Observable<BaseModel<ForecastFifteenHourlyRs>> getFifteenDayHourly(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getFifteenHourly(headers(), body);
    }

    public Observable<BaseModel<AlertHeadlinesInfo>> getAlertHeadlines(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getAlertHeadlines(headers(), body);
    }

    public Observable<BaseModel<AlertDetailInfo>> getAlertHeadDetail(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getAlertHeadDetail(headers(), body);
    }

    public Observable<BaseModel<CityInfoListRs>> getLocationOneSelf(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getLocationOneSelf(headers(), body);
    }

    public Observable<BaseModel<CityInfoListRs>> getSearchCityList(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getSearchCityList(headers(), body);
    }

    public Observable<BaseModel<BaseLifeIndexInfoRs>> getLifeIndexInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getLifeIndexInfo(headers(), body);
    }

    public Observable<BaseModel<InventoryInfo>> getInventorySeries(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getInventorySeries(headers(), body);
    }

    public Observable<BaseModel<RadarSeries>> getAllSeriesInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getAllSeriesInfo(headers(), body);
    }

    public Observable<BaseModel<TyphoonInfo>> getTyphoonInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getTyphoonInfo(headers(), body);
    }

    public Observable<BaseModel<LightningList>> getLightningList(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getLightningList(headers(), body);
    }

    public Observable<BaseModel<WarnInfo>> getSeaInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getSeaInfo(headers(), body);
    }

    public Observable<BaseModel<WarnInfo>> getOtherInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getOtherInfo(headers(), body);
    }

    public Observable<BaseModel<WarnInfo>> getFloodInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getFloodInfo(headers(), body);
    }

    public Observable<BaseModel<WarnInfo>> getTornadoInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getTornadoInfo(headers(), body);
    }

    public Observable<BaseModel<WarnInfo>> getTropicInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getTropicInfo(headers(), body);
    }

    public Observable<BaseModel<WarnInfo>> getWinterInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getWinterInfo(headers(), body);
    }

    public Observable<BaseModel<CityTempListRs>> getCityTempInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getCityTempInfo(headers(), body);
    }

    public Observable<BaseModel<MapTempListRs>> getMapTempInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getMapTempInfo(headers(), body);
    }

    public Observable<BaseModel<CloudMapInfoRs>> getCloudMapUrl(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getCloudMapUrl(headers(), body);
    }

    public Observable<BaseModel<CloudMapInfoRs>> getCloudMapUrlV1(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getCloudMapUrlV1(headers(), body);
    }

    public Observable<BaseModel<BannerInfoRs>> getBanner(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getBanner(headers(), body);
    }

    public Observable<BaseModel<WidgetInfoRs>> getWidgetStyleList(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getWidgetStyleList(headers(), body);
    }

    public Observable<BaseModel<AppWidgetRecommendRs>> getAppWidgetRecommendInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getAppWidgetRecommendInfo(headers(), body);
    }

    public Observable<BaseModel<SysPopupAd>> getSysPopupAd(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getSysPopupAd(headers(), body);
    }

    public Observable<BaseModel<QuestionList>> getQuestionInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getQuestionInfo(headers(), body);
    }

    public Observable<BaseModel<AppWidgetResourceRs>> getAppWidgetResourceInfo(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getAppWidgetResource(headers(), body);
    }

    public Observable<BaseModel<WatchAdCountInfo>> getWatchAdCount(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getWatchAdCount(headers(), body);
    }

    public Observable<BaseModel<PayItemRs>> getPayItems(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.getPayItems(headers(), body);
    }

    public Observable<BaseModel<PayConfirmRs>> confirmPayItem(TreeMap<String, Object> params, TreeMap<String, Object> body) {
        return service.confirmPayItem(headers(), body);
    }
}

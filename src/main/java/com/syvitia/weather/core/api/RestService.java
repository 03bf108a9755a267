/*
 * Declares the HTTP calls the app makes, for Retrofit to implement, so each method describes a
 * request and holds no code of its own. Backend methods send caller-built headers and a body and
 * wrap the reply in BaseModel. The GET methods take only path or query values, and all but
 * getWildFireList read an unwrapped reply. Paths that start with a slash resolve from the host
 * root of the base URL, paths without one resolve under the base URL's own path, and the last
 * three methods give full URLs that replace the base URL. Nothing is stored here, so callers build
 * fresh header and body maps for each request.
 */
package com.syvitia.weather.core.api;

import com.syvitia.weather.core.httprequest.model.BaseModel;
import com.syvitia.weather.core.module.account.model.AlertDetailInfo;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.AppWidgetRecommendRs;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceRs;
import com.syvitia.weather.core.module.account.model.BannerInfoRs;
import com.syvitia.weather.core.module.account.model.BaseInfoRs;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.account.model.CityTempListRs;
import com.syvitia.weather.core.module.account.model.CloudMapInfoRs;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.CurrentWeatherInfoRs;
import com.syvitia.weather.core.module.account.model.FeedBackInfo;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastFifteenHourlyRs;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.InitInfo;
import com.syvitia.weather.core.module.account.model.InventoryInfo;
import com.syvitia.weather.core.module.account.model.LightningList;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.LoginOut;
import com.syvitia.weather.core.module.account.model.MapTempListRs;
import com.syvitia.weather.core.module.account.model.QuestionList;
import com.syvitia.weather.core.module.account.model.RadarSeries;
import com.syvitia.weather.core.module.account.model.SysPopupAd;
import com.syvitia.weather.core.module.account.model.TyphoonInfo;
import com.syvitia.weather.core.module.account.model.UVIndexRs;
import com.syvitia.weather.core.module.account.model.UserCityInfoRs;
import com.syvitia.weather.core.module.account.model.UserUploadCityRs;
import com.syvitia.weather.core.module.account.model.VerifyCodeInfo;
import com.syvitia.weather.core.module.account.model.WarnInfo;
import com.syvitia.weather.core.module.account.model.WatchAdCountInfo;
import com.syvitia.weather.core.module.account.model.Weather15DaysRs;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;
import com.syvitia.weather.core.module.account.model.WidgetInfoRs;
import com.syvitia.weather.core.module.account.model.WildFireListInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.model.PayConfirmRs;
import com.syvitia.weather.core.module.model.PayItemRs;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface for the app's backend. Nearly every POST takes a header map, with each entry
 * sent as a header, and a TreeMap body, so the body keys are ordered by their natural sort rather
 * than insertion order. Retrofit rejects a null header map, a null header key or value, and a null
 * body with IllegalArgumentException. Each call returns an Observable and is sent only when that object is
 * used.
 */
public interface RestService {


    @POST("/sys/version")
    Observable<BaseModel<UpdateInfo>> updateVersion(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/enter/init")
    Observable<BaseModel<InitInfo>> init(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/user/register")
    Observable<BaseModel<LoginInfo>> regist(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/user/resetPassword")
    Observable<BaseModel<BaseInfoRs>> resetpwd(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Reads the same LoginInfo type as regist and loginThird, so all three sign-in routes feed one
     * model.
     */
    @POST("/user/login")
    Observable<BaseModel<LoginInfo>> login(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("user/thirdLogin")
    Observable<BaseModel<LoginInfo>> loginThird(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/user/logout")
    Observable<BaseModel<LoginOut>> loginout(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);


    @POST("/user/sendCode")
    Observable<BaseModel<VerifyCodeInfo>> sendVerificationCode(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Reads BaseInfoRs, the same type as resetpwd and delUserCity, so the caller gets the same
     * response type from all three.
     */
    @POST("/user/fcmToken")
    Observable<BaseModel<BaseInfoRs>> sendFcmToken(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/weather/realtime")
    Observable<BaseModel<CurrentWeatherInfoRs>> getCurrWeatherInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/weather/hourly")
    Observable<BaseModel<ForecastHourlyInfo>> getForecastHourInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Reads ForecastHourlyInfo, as getForecastHourInfo and getHistoryWeekInfo do, so
     * /weather/hourly, /weather/climacell and /weather/station replies must all fit that one
     * shape; only the path tells them apart.
     */
    @POST("/weather/climacell")
    Observable<BaseModel<ForecastHourlyInfo>> getHistoryHourInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/weather/station")
    Observable<BaseModel<ForecastHourlyInfo>> getHistoryWeekInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/weather/daily")
    Observable<BaseModel<ForecastDailyInfo>> getForecastDailyInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/weather/fifteenHourly")
    Observable<BaseModel<ForecastFifteenHourlyRs>> getFifteenHourly(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Reads Weather15DaysRs from /weather/openDaily, a separate model from the ForecastDailyInfo
     * that /weather/daily returns.
     */
    @POST("/weather/openDaily")
    Observable<BaseModel<Weather15DaysRs>> getWeather15Days(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/inventory/series")
    Observable<BaseModel<InventoryInfo>> getInventorySeries(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Reads RadarSeries, while /inventory/series above reads InventoryInfo, so the two inventory
     * calls are parsed into different types.
     */
    @POST("/inventory/seriesAll")
    Observable<BaseModel<RadarSeries>> getAllSeriesInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/typhoon/info")
    Observable<BaseModel<TyphoonInfo>> getTyphoonInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * The only backend call without a header map or body: x, y and lod go in the query string, so
     * x=3, y=5, lod=4 gives /wildfire/get/info?x=3&y=5&lod=4. They are primitive ints and can
     * never be null.
     */
    @GET("/wildfire/get/info")
    Observable<BaseModel<WildFireListInfo>> getWildFireList(@Query("x") int x, @Query("y") int y, @Query("lod") int lod);

    @POST("/lightning/info")
    Observable<BaseModel<LightningList>> getLightningList(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/sys/popupAd")
    Observable<BaseModel<SysPopupAd>> getSysPopupAd(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/question/list")
    Observable<BaseModel<QuestionList>> getQuestionInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/user/feedback")
    Observable<BaseModel<FeedBackInfo>> getFeedBack(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/alert/headlines")
    Observable<BaseModel<AlertHeadlinesInfo>> getAlertHeadlines(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/alert/detail")
    Observable<BaseModel<AlertDetailInfo>> getAlertHeadDetail(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/ad/count")
    Observable<BaseModel<WatchAdCountInfo>> getWatchAdCount(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/temp/info")
    Observable<BaseModel<MapTempListRs>> getMapTempInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/widget/list")
    Observable<BaseModel<WidgetInfoRs>> getWidgetStyleList(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Reads the purchasable items as PayItemRs. The matching confirmation call, confirmPayItem,
     * posts to /pay/check and reads PayConfirmRs.
     */
    @POST("/pay/item")
    Observable<BaseModel<PayItemRs>> getPayItems(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    /**
     * Posts to the same /user/register path as regist, but declares the data type as String, so
     * callers get a String instead of a LoginInfo.
     */
    @POST("/user/register")
    Observable<BaseModel<String>> test(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);


    /**
     * Names the same path as getWeatherDataV1 apart from the leading slash, but reads
     * CurrentWeatherInfoRs instead of WeatherDataRs. When the base URL has no path of its own,
     * both methods hit the same URL.
     */
    @POST("/v1/weather/data")
    Observable<BaseModel<CurrentWeatherInfoRs>> getWeatherInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取最新天气

    @POST("/cloud/map")
    Observable<BaseModel<CloudMapInfoRs>> getCloudMapUrl(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取云图跟雷达图

    /**
     * Differs from getCloudMapUrl only by the /v1 segment and reads the same CloudMapInfoRs, so
     * callers can switch between the two without changing how they parse the reply.
     */
    @POST("/cloud/v1/map")
    Observable<BaseModel<CloudMapInfoRs>> getCloudMapUrlV1(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取云图跟雷达图

    @POST("/current/info")
    Observable<BaseModel<CityTempListRs>> getCityTempInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取城市实时天气(地图列表)


    @POST("/location/oneself")
    Observable<BaseModel<CityInfoListRs>> getLocationOneSelf(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取define城市信息

    /**
     * Reads CityInfoListRs, like getLocationOneSelf and getSearchCityList, so recommended, located
     * and searched cities share one list model.
     */
    @POST("/location/recommendList")
    Observable<BaseModel<CityInfoListRs>> getRecommendCityList(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取推荐城市信息

    /**
     * This path has no leading slash, so it resolves under the base URL's path, while the other
     * city calls resolve from the host root.
     */
    @POST("v1/location/search")
    Observable<BaseModel<CityInfoListRs>> getSearchCityList(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//搜索城市信息

    @POST("/user/city/list")
    Observable<BaseModel<UserCityInfoRs>> getUserCityList(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//查询用户收藏cloud城市列表

    /**
     * Reads UserUploadCityRs. Listing reads UserCityInfoRs and deleting reads BaseInfoRs, so each
     * of the three saved-city calls is parsed into its own type.
     */
    @POST("/user/city/submit")
    Observable<BaseModel<UserUploadCityRs>> submitUserCityInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//用户增加/修改收藏城市

    @POST("/user/city/delete")
    Observable<BaseModel<BaseInfoRs>> delUserCity(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//删除自己收藏的城市

    @POST("/sys/banner")
    Observable<BaseModel<BannerInfoRs>> getBanner(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取banner信息

    /**
     * This path has no leading slash, so it resolves under the base URL's path. It reads
     * WeatherDataRs, while getWeatherInfo reads CurrentWeatherInfoRs from /v1/weather/data.
     */
    @POST("v1/weather/data")
    Observable<BaseModel<WeatherDataRs>> getWeatherDataV1(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    //------------------------------------------------气象预警 start ---------------------------------------------------------------
    @POST("/observe/sea/info")
    Observable<BaseModel<WarnInfo>> getSeaInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/observe/other/info")
    Observable<BaseModel<WarnInfo>> getOtherInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/observe/flood/info")
    Observable<BaseModel<WarnInfo>> getFloodInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/observe/tornado/info")
    Observable<BaseModel<WarnInfo>> getTornadoInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/observe/winter/info")
    Observable<BaseModel<WarnInfo>> getWinterInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    @POST("/observe/tropic/info")
    Observable<BaseModel<WarnInfo>> getTropicInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);

    //------------------------------------------------气象预警 end ---------------------------------------------------------------

    //------------------------------------------------Widget start ---------------------------------------------------------------
    @POST("/widget/resource")
    Observable<BaseModel<AppWidgetResourceRs>> getAppWidgetResource(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//应用推荐资源大图及文案

    /**
     * Reads the recommendation list as AppWidgetRecommendRs. The images and copy for each entry
     * come separately from getAppWidgetResource.
     */
    @POST("/widget/recommend")
    Observable<BaseModel<AppWidgetRecommendRs>> getAppWidgetRecommendInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//应用推荐列表
    //------------------------------------------------Widget end ---------------------------------------------------------------

    //------------------------------------------------天气指数 start ---------------------------------------------------------------
    @POST("/index/info")
    Observable<BaseModel<BaseLifeIndexInfoRs>> getLifeIndexInfo(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//获取生活指数信息

    //------------------------------------------------天气指数 end ---------------------------------------------------------------

    @POST("/pay/check")
    Observable<BaseModel<PayConfirmRs>> confirmPayItem(@HeaderMap Map<String, Object> headers, @Body TreeMap<String, Object> params);//确认支付



    /**
     * Retrofit fills path placeholders by name, not by argument position, so appid comes before
     * location in the URL even though location is the first argument. Each value is URL-encoded,
     * and a null path value makes Retrofit throw IllegalArgumentException. The reply is read
     * straight as ForecastRs, with no BaseModel wrapper.
     */
    @GET("/forecast/{appid}/{location}")
    Observable<ForecastRs> getForecast(@Path("location") String location, @Path("appid") String appid, @Query("lang") String lang);

    /**
     * A full URL in the annotation replaces the base URL, so this request goes to the
     * OpenWeatherMap server, not the app's backend, and it sends no header map.
     * getCurrWeatherByCoord uses the same URL, and only the query names tell the two apart.
     * Retrofit omits any query parameter whose value is null, so a null lang sends only q and
     * appid.
     */
    @GET("http://api.openweathermap.org/data/2.5/weather")
    Observable<CurrWeatherRs> getCurrWeather(@Query("q") String city, @Query("appid") String appid, @Query("lang") String lang);

    /**
     * The coordinates are strings, so the caller chooses their format: latitude "51.5" and
     * longitude "-0.12" become lat=51.5&lon=-0.12 in the query, followed by appid and lang. The
     * reply is read as CurrWeatherRs, the same type getCurrWeather returns.
     */
    @GET("http://api.openweathermap.org/data/2.5/weather")
    Observable<CurrWeatherRs> getCurrWeatherByCoord(@Query("lat") String latitude, @Query("lon") String longitude, @Query("appid") String appid, @Query("lang") String lang);

    /**
     * Uses the same full-URL rule as the two calls above, but sends no lang parameter. The reply
     * is read as UVIndexRs, with no BaseModel wrapper.
     */
    @GET("http://api.openweathermap.org/data/2.5/uvi")
    Observable<UVIndexRs> getCurrUVIndex(@Query("lat") String latitude, @Query("lon") String longitude, @Query("appid") String appid);
}

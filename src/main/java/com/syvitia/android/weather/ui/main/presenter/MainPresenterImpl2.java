/*
 * Presenter for the main weather screen. It forwards forecast and place-list changes from the core
 * weather and place modules to the view, and turns device or map coordinates into places through
 * the same location request. It starts weather and alarm refreshes for the current place. Results
 * reach the rest of the app mostly as EventBus events rather than return values. A successful
 * locateOneSelf replaces the current place and then calls refreshCurrentPlace. The first refresh
 * run with a place and network consumes the launch timestamp kept on MainHomeActivity.
 */
package com.syvitia.android.weather.ui.main.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.ui.main.presenter.MainContract;
import com.syvitia.android.weather.ui.main.model.CityAddSuccessEvent;
import com.syvitia.android.weather.ui.main.model.MapRequestLocResultEvent;
import com.syvitia.android.weather.ui.main.model.RefreshMainTopLocEvent;
import com.syvitia.android.weather.ui.main.model.RemoveLocHintEvent;
import com.syvitia.android.weather.ui.main.model.SetIndexRefreshEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDataResultEvent;
import com.syvitia.android.weather.ui.place.PlaceChangedEvent;
import com.syvitia.android.weather.ui.search.SearchActivity;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.agent.TagCrashError;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.RestLogger;
import com.syvitia.weather.core.listener.PlaceJNIListener;
import com.syvitia.weather.core.listener.WeatherJNIListener;
import com.syvitia.weather.core.module.account.model.CityDetailInfo;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.module.system.model.LocationInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class MainPresenterImpl2 extends BasePresenter implements MainContract {
    public static long                                  lastUpdateTime;
    protected MainContract.MainView                     view;

    private long                                        lastRefreshTime     = 0;
    private long                                        pendingSendTime;
    private long                                        pendingEnterTime;
    private boolean                                     isLocating          = false;
    private long                                        enterTime;
    private long                                        locateStartTime;
    private Handler                                     mHandler            = new Handler(Looper.getMainLooper());

    public MainPresenterImpl2(MainContract.MainView view) {
        this.view = view;
    }

    @Override
    public final void registerListeners() {
        // Both listeners are registered through the base presenter with the same trailing 0
        // argument. Forecast changes reach the view with only the forecast response, the first two
        // arguments being null.
        super.registerModuleListener(WeatherCore.getInstance().getWeatherModule(), new WeatherJNIListener() {
            @Override
            public final void onForecastChanged(ForecastRs forecastRs) {
                view.showForecast(null, null, forecastRs);
            }
        }, 0);
        super.registerModuleListener(WeatherCore.getInstance().getPlaceModule(), new PlaceJNIListener() {
            @Override
            public final void onPlaceChanged() {
                LogUtils.dt("change onPlaceChange");
                view.refreshPlaceList();
            }
        }, 0);
    }

    @Override
    public final void locateOneSelf(final LocationInfo location, final boolean silent) {
        // Sends the fix's coordinates plus its country code, province, sub-admin, city and
        // sub-locality, so location must be non-null. The callback is bound to getCallbackOwner().
        WeatherCore.getInstance().getWeatherModule().getLocationOneSelf(location.fLatitude, location.fLongitude, location.strCountryCode, location.strProvince, location.strSubAdmin, location.strCity, location.strSubLocality, new HttpApiCallBack(getCallbackOwner()) {
            @Override
            public final void onResult(int errCode, String errMsg, Object rspObj) {
                CityInfoListRs rs = (CityInfoListRs)rspObj;
                // On errCode 0 the coordinates are stored as "lat,lon" text and committed
                // synchronously before the list is checked. For example, 31.2 and 121.5 become
                // "31.2,121.5".
                if (errCode == 0) {
                    ConfigMng.setLatAndLon(location.fLatitude + "," + location.fLongitude);
                    ConfigMng.getInstance().commitSync();
                    // A successful call with a null response or no cities is handled as a failure.
                    // The location hint and index refresh are cleared, and unless silent the user
                    // goes to search with a failure toast. Here position_fail is reported even
                    // when silent, unlike the error branch.
                    if (rs == null || CollectionUtils.isEmpty(rs.list)) {
                        UploadEventUtil.reportEvent("position_fail");
                        EventBus.getDefault().post(new RemoveLocHintEvent());
                        EventBus.getDefault().post(new SetIndexRefreshEvent(false));
                        if (!silent) {
                            SearchActivity.start(MainPresenterImpl2.this.getAppContext());
                            ToastUtils.showToast(R.string.we_toast_location_failed);
                        }
                    } else {
                        // Only the first returned city is used. subList is a view, so the field
                        // overrides below change that element of rs.list itself.
                        List<CityDetailInfo> tempList = rs.list.subList(0, 1);
                        // Each address part from the fix that is neither null nor empty replaces
                        // the server's value. Other parts keep what the server sent.
                        if (!TextUtils.isEmpty(location.strCity)) {
                            tempList.get(0).name = location.strCity;
                        }
                        if (!TextUtils.isEmpty(location.strProvince)) {
                            tempList.get(0).province = location.strProvince;
                        }
                        if (!TextUtils.isEmpty(location.strCountry)) {
                            tempList.get(0).country = location.strCountry;
                        }
                        if (!TextUtils.isEmpty(location.strAddress)) {
                            tempList.get(0).address = location.strAddress;
                        }
                        if (!TextUtils.isEmpty(location.strSubLocality)) {
                            tempList.get(0).strSubLocality = location.strSubLocality;
                        }
                        PlaceItem placeItem = PlaceItem.convertCityDetailInfo(tempList.get(0), true);
                        PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                        // An existing current place is deleted before the new one is set, so the
                        // located place replaces it rather than adding an entry.
                        // CityAddSuccessEvent is posted only in that case.
                        if (currItem != null) {
                            WeatherCore.getInstance().getPlaceModule().delPlaceItem(currItem);
                            EventBus.getDefault().post(new CityAddSuccessEvent());
                        }
                        WeatherCore.getInstance().getPlaceModule().setCurrItem(placeItem);
                        EventBus.getDefault().post(new PlaceChangedEvent());
                        EventBus.getDefault().post(new WeatherDataResultEvent(true));
                        // Refresh runs after setCurrItem, so the weather request uses the located
                        // place's id and coordinates.
                        MainPresenterImpl2.this.refreshCurrentPlace();
                        if (!silent) {
                            UploadEventUtil.reportWithRemindTime("position_success");
                        }
                        EventBus.getDefault().post(new RefreshMainTopLocEvent());
                        EventBus.getDefault().post(new RemoveLocHintEvent());
                    }
                } else {
                    // On a request error the hint and index refresh are cleared as in the empty
                    // case. Only when not silent is the failure reported, sent to crash reporting
                    // with the endpoint's request log, and the user sent to search.
                    EventBus.getDefault().post(new RemoveLocHintEvent());
                    EventBus.getDefault().post(new SetIndexRefreshEvent(false));
                    if (!silent) {
                        UploadEventUtil.reportEvent("position_fail");
                        TagCrashError.reportError("/location/oneself userGuide return:" + errMsg + RestLogger.getLog("/location/oneself"));
                        SearchActivity.start(MainPresenterImpl2.this.getAppContext());
                        ToastUtils.showToast(R.string.we_toast_location_failed);
                    }
                }
            }
        });
    }

    @Override
    public final void refreshCurrentPlace() {
        // Passed to the weather refresh. It becomes true only on a refresh that finds a positive
        // launch timestamp.
        boolean showDialog = false;
        PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        // With no current place, or checkNetwork(true) failing, no request is made and only a log
        // line is written.
        if (currItem == null) {
            LogUtils.dt("打点设置重置10");
        } else if (!checkNetwork(true)) {
            LogUtils.dt("打点设置重置11");
        } else {
            // first refresh after launch consumes the recorded launch time
            if (MainHomeActivity.timestamp > 0) {
                // The launch timestamp is copied into both pending times. Enter, last refresh and
                // locate start all take the current clock.
                pendingEnterTime = MainHomeActivity.timestamp;
                System.currentTimeMillis();
                long launchTime = MainHomeActivity.timestamp;
                pendingSendTime = MainHomeActivity.timestamp;
                enterTime = System.currentTimeMillis();
                showDialog = true;
                // Zeroing the shared timestamp keeps later refreshes out of this branch until
                // MainHomeActivity sets it again.
                MainHomeActivity.timestamp = 0;
                lastRefreshTime = System.currentTimeMillis();
                locateStartTime = System.currentTimeMillis();
            }
            // A missing geoPoint is sent as 0.0, 0.0 along with the place id. The alarm check that
            // follows uses the same id and coordinates with its flag fixed to true.
            ForecastManager.getInstance().refreshWeatherData(currItem.id, (currItem.geoPoint == null ? 0.0d : currItem.geoPoint.x), (currItem.geoPoint == null ? 0.0d : currItem.geoPoint.y), showDialog);
            ForecastManager.getInstance().checkWeatherAlarmWithReminder(currItem.id, (currItem.geoPoint == null ? 0.0d : currItem.geoPoint.x), (currItem.geoPoint == null ? 0.0d : currItem.geoPoint.y), true);
        }
    }

    @Override
    public final void locateOnMap(final double lat, final double lng) {
        // Looks up a map point from coordinates alone, with every address part an empty string.
        // Unlike locateOneSelf it stores nothing and changes no current place.
        WeatherCore.getInstance().getWeatherModule().getLocationOneSelf(lat, lng, "", "", "", "", "", new HttpApiCallBack(getCallbackOwner()) {
            @Override
            public final void onResult(int errCode, String errMsg, Object rspObj) {
                CityInfoListRs rs = (CityInfoListRs)rspObj;
                // Each outcome posts one MapRequestLocResultEvent. An empty list gives a null
                // place with success true, a hit gives the first city converted with false, and a
                // request error gives null with success false.
                if (errCode == 0) {
                    if (CollectionUtils.isEmpty(rs.list)) {
                        EventBus.getDefault().post(new MapRequestLocResultEvent(null, true, lat, lng));
                    } else {
                        PlaceItem placeItem = PlaceItem.convertCityDetailInfo(rs.list.get(0), false);
                        EventBus.getDefault().post(new MapRequestLocResultEvent(placeItem, true, lat, lng));
                    }
                } else {
                    EventBus.getDefault().post(new MapRequestLocResultEvent(null, false, lat, lng));
                }
            }
        });
    }

    @Override
    public final PlaceItem getCurrentPlace() {
        // Reads straight from the place module. The result may be null when no place is set, the
        // case refreshCurrentPlace checks for.
        return WeatherCore.getInstance().getPlaceModule().getCurrItem();
    }
}

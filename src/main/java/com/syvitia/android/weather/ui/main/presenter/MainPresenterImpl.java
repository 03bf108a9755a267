package com.syvitia.android.weather.ui.main.presenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.billingclient.api.Purchase;
import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.notification.WeatherNotifier;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.ui.main.model.CityAddSuccessEvent;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.TyphoonInfo;
import com.syvitia.weather.core.module.model.PayConfirmRs;
import com.syvitia.weather.core.module.model.PayItemRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The home screen's presenter: wealth info, pay items, update check, the current place's rain and
 * storm notices, and the server's side of a purchase.
 */
public class MainPresenterImpl extends BasePresenter implements MainPresenter2 {
    static final int TYPHOON_NOTIFICATION_ID = 999120;

    private final MainPresenterCallback callback;

    public MainPresenterImpl(MainPresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadData(boolean checkUpdate) {
        queryWealth();
        WeatherCore.getInstance().getAdModule().getPayItems(new HttpApiCallBack<PayItemRs>(getCallbackOwner()) {
            @Override
            public void onResult(int errCode, String msg, PayItemRs rs) {
                callback.onPayItems(errCode == 0 && rs != null && rs.list != null ? new ArrayList<>(rs.list) : null);
            }
        });
        if (!checkUpdate) {
            return;
        }
        try {
            WeatherCore.getInstance().getUpdateModule().updateVersion(new HttpApiCallBack<UpdateInfo>(getCallbackOwner()) {
                @Override
                public void onResult(int errCode, String msg, UpdateInfo info) {
                    // the server answers no info when the installed version is the newest
                    if (errCode == 0 && info != null && info.info != null) {
                        callback.onUpdateInfo(info, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMinuteRain() {
        PlaceItem place = getCurrItem();
        if (place == null || place.geoPoint == null) {
            return;
        }
        ForecastRs forecast = WeatherCore.getInstance().getWeatherModule().getForecast(place.geoPoint.x, place.geoPoint.y);
        if (forecast != null) {
            WeatherNotifier.notifyRainChanges(getAppContext(), place, forecast);
        }
    }

    @Override
    public void loadTyphoon() {
        if (!MapSettings.isHurricaneNoti()) {
            return;
        }
        WeatherCore.getInstance().getWeatherModule().getTyphoonInfo(0, 0, 1, new HttpApiCallBack<TyphoonInfo>(getCallbackOwner()) {
            @Override
            public void onResult(int errCode, String msg, TyphoonInfo info) {
                if (errCode == 0 && info != null && !CollectionUtils.isEmpty(info.features)) {
                    showTyphoonNotification(getAppContext());
                }
            }
        });
    }

    /**
     * A storm is on the map: the notice opens the map at it.
     */
    static void showTyphoonNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = "notification_weather_bad_notification_msg_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "weather", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setAction("notification_action_to_typhoon_alert");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(TYPHOON_NOTIFICATION_ID, new NotificationCompat.Builder(context, channel)
                .setSmallIcon(WeatherUtils.getNotificationIcon())
                .setContentTitle(context.getString(R.string.radar_txt_track))
                .setContentText(context.getString(R.string.home_txt_typhoon_notice))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, TYPHOON_NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    @Override
    public void checkNetwork() {
        checkNetwork(true);
    }

    @Override
    public void addCity(PlaceItem item) {
        WeatherCore.getInstance().getPlaceModule().addPlaceOnly(item);
        EventBus.getDefault().post(new CityAddSuccessEvent());
    }

    @Override
    public PlaceItem getCurrItem() {
        return WeatherCore.getInstance().getPlaceModule().getCurrItem();
    }

    /**
     * The wealth info is what the server last answered to a purchase check (kept by UserModule).
     */
    @Override
    public void queryWealth() {
        callback.onWealthInfo();
    }

    @Override
    public void uploadPurchase(Purchase purchase) {
        callback.onCheckPurchase();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("purchase_token", purchase.getPurchaseToken());
        params.put("item_id", purchase.getSkus().get(0));
        HttpRequestModule http = WeatherCore.getInstance().getHttpRequestModule();
        http.getRunner().execute(http.getUseCaseRepository().confirmPayItem(params, params),
                new HttpSubscriber<>(new HttpApiCallBack<PayConfirmRs>(getCallbackOwner()) {
                    @Override
                    public void onResult(int errCode, String msg, PayConfirmRs wealthInfo) {
                        if (errCode == 0 && wealthInfo != null) {
                            WeatherCore.getInstance().getUserModule().saveWealthInfo(wealthInfo);
                        }
                        callback.onPurchaseResult(wealthInfo == null && errCode == 0 ? -1 : errCode, purchase);
                    }
                }));
    }
}

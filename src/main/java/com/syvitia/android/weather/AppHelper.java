package com.syvitia.android.weather;

import android.content.Context;
import android.os.Bundle;

import com.appsinnova.android.weather.R;
import com.google.gson.JsonObject;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.ad.AppOpenAdListener;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.locale.LanguageUtil;
import com.syvitia.libs.statistics.StatisticsManager;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.InitInfo;

/**
 * App-wide state and start-up steps shared by the screens.
 */
public class AppHelper {
    /** The server's answer to /enter/init at this start; null until it came. */
    public static InitInfo initInfo;

    /** Set once the start-up requests have answered; the home screen clears it when it is created again. */
    public static boolean initFinished;

    /** Whether the radar/search front and back interstitials may still show; each shown one turns it off. */
    public static boolean adsEnabled = true;

    /** "0": the remove-ads buttons buy the yearly subscription at once; else they open the subscribe page. */
    public static String vipDisplayConfig = "";

    /** Set when the user picked another city in the search. */
    public static boolean cityChanged;

    /** Set when a finished rewarded ad unlocked the forecast detail's locked days, for this run. */
    public static boolean rewardUnlocked;

    /** A refresh of the weather shown is pending; the forecast detail reads it when it binds again. */
    public static boolean pendingRefresh;

    /** Starts the ad library against the ad server of the settings; callers run it again when a position failed to set up. */
    public static void initAds(Context context) {
        Context app = context.getApplicationContext();
        ADIGGAgent.getIGGAgent().init(app);
        IGGAds.getIGGAds().init(app, app.getString(R.string.ad_server_url), app.getString(R.string.ad_self_app_id),
                app.getString(R.string.ad_app_key), LanguageUtil.getLanguage(DeviceUtil.getSystemLocale()),
                GlobalFlags.analyticsEnabled ? ADSharedPrefConfig.BuildConfigAd.RELEASE : ADSharedPrefConfig.BuildConfigAd.DEBUG,
                null);
    }

    /** Starts loading the app-open ad and the home screen's interstitial, so they are ready when asked for. */
    public static void preloadAds() {
        Context app = WeatherCore.getInstance().getAppContext();
        AdHelper.getInstance().loadAppOpenAd(app, false, new AppOpenAdListener() {
        });
        if (!WeatherUtils.isPremiumUser()) {
            AdUtils.getInstance().loadInterstitialAd(app, AdUnitIds.interstitialAd, null);
        }
    }

    /** Points the API at the server the splash's server picker saved (key_curr_ip_status). */
    public static void refreshServerUrls(Context context) {
        WeatherCore.getInstance().getHttpRequestModule().refreshBaseUrl();
    }

    /**
     * The keep-screen-on times changed. Each BaseActivity arms its own timer from the settings when
     * it refreshes, so there is no timer kept here to reset.
     */
    public static void restoreKeepScreenOnTimers() {
    }

    /** Sends an analytics event through the app's statistics queue. */
    public static void logEvent(String event) {
        logEventWithBundle(event, null);
    }

    public static void logEventWithBundle(String event, Bundle params) {
        JsonObject values = null;
        if (params != null) {
            values = new JsonObject();
            for (String key : params.keySet()) {
                values.addProperty(key, String.valueOf(params.get(key)));
            }
        }
        StatisticsManager.getInstance().submitEvent(WeatherCore.getInstance().getAppContext(), event, values, 0);
    }
}

package com.syvitia.app.common;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.WeatherCore;

/**
 * The app's ad positions (unit ids, the keys of the ad configuration) and a few fixed addresses.
 */
public final class AdUnitIds {
    public static final int BANNER = 101;
    public static final int SEARCH_BANNER = 102;
    public static final int RADAR_BANNER = 103;
    public static final int interstitialAd = 104;
    /** The same front/back interstitial as interstitialAd. */
    public static final int interstitialAdId = interstitialAd;
    public static final int RADAR_INTERSTITIAL = 105;
    public static final int LOADING_INTERSTITIAL = 106;
    public static final int LOTTERY_INTERSTITIAL = 107;
    public static final int rewardedAd = 108;
    public static final int LOTTERY_REWARD = 109;
    public static final int DETAIL_REWARD = 110;
    public static final int DETAIL_NATIVE = 111;
    public static final int radarNativeAdUnitId = 112;
    public static final int FLAGGED_UNIT = 113;

    /** The cloud storage space that takes feedback uploads. */
    public static final String GCS_UPLOAD_ID = "feedback";

    /** The link shared to invite others to the app. */
    public static final String shareUrl = "https://play.google.com/store/apps/details?id=com.appsinnova.android.weather";

    /** Temperature points of one map tile (GET ?x=&y=&lod=), a setting on the backend. */
    public static final String MAP_TEMP_TILE_URL =
            WeatherCore.getInstance().getAppContext().getString(R.string.core_map_temp_tile_url);

    private AdUnitIds() {
    }
}

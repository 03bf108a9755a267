/*
 * Shows an interstitial ad at two moments and decides when to open the subscription page after one
 * closes. showFrontAd asks the ad package's AdHelper to load an interstitial and shows it on load
 * when the pop type is "2", while showBlackAd shows one at once when the type is "1". Both read
 * the shared AppHelper.adsEnabled flag and clear it after showing, so once either shows an ad,
 * both skip until the flag is set again. Premium users see neither ad.
 */
package com.syvitia.android.weather.forecast;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.module.system.ConfigMng;

public final class AdHelper {
    /**
     * 显示前插广告
     */
    public static void showFrontAd(final Activity activity) {
        if (!AppHelper.adsEnabled) {
            return;
        }
        // A finishing or destroyed activity only gets a log line and no load is requested, since
        // the callbacks below use the activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.dt("activity空了");
        } else {
            LogUtils.dt("showFrontAd:" + activity.getLocalClassName());

            com.syvitia.android.weather.ad.AdHelper.loadInterstitialAd(activity, AdUnitIds.interstitialAdId, true, 15, new IGoogleAdmob() {

                @Override
                public void onShowAd(int type, int unit) {

                }

                @Override
                public void onUserEarnedReward(int type, int unit, int amount) {

                }

                @Override
                public void loadAdSuccess(int type, int unit) {
                    LogUtils.dt("showFrontAd2:" + activity.getLocalClassName());
                    // The premium check runs after loading, so premium users still trigger a load
                    // but never a show.
                    if(WeatherUtils.isPremiumUser()){
                        return;
                    }
                    if (ConfigMng.getAdRadarPopType().equals("2")) {
                        AdUtils.getInstance().showInterstitialAd(AdUnitIds.interstitialAdId, null);
                        AppHelper.adsEnabled = false;
                    }
                }

                @Override
                public void onNativeAdOpen(int unit) {

                }

                @Override
                public void onClickedAd(int type, int unit) {

                }

                @Override
                public void close(int type, int unit) {
                    // The first close stores a count of 1. A later close with a positive count, on
                    // a day other than the stored hint time (in seconds), with the insert-two-show
                    // switch "open", opens the subscription page, stamps now and resets the count
                    // to 0. For example, with the last hint yesterday, two closes today go 0 to 1,
                    // then open the page.
                    if (ConfigMng.getKeyCloseInterAdCount() > 0
                            && !TimeUtils.isSameDay(System.currentTimeMillis() / 1000, ConfigMng.getKeyRemoveDialogHintTime())
                            && ConfigMng.getKeyInsertTwoShow().equalsIgnoreCase("open")) {
                        ConfigMng.setKeyRemoveDialogHintTime(System.currentTimeMillis() / 1000);
                        SubscribePageActivity.start(activity, 0, -1);
                        ConfigMng.setKeyCloseInterAdCount(0);
                    } else {
                        ConfigMng.setKeyCloseInterAdCount(1);
                    }
                    ConfigMng.getInstance().commitSync();

                }

                @Override
                public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean earned) {

                }

                @Override
                public void onAdmobPreLoaded(int type, String code, int level) {

                }

                @Override
                public void loadAdFail(int type, int unit, int errorCode) {

                }

                @Override
                public void initAdFail(int type, int unit, int errorCode) {
                    // A failed ad initialization starts a new init with the Facebook SDK's
                    // application context; the current load is not retried here.
                    AppHelper.initAds(FacebookSdk.getApplicationContext());
                }
            });
        }
    }


    /**
     * 黑屏广告
     */
    public static void showBlackAd(Activity activity) {
        LogUtils.dt("showBlackAd:" + activity.getLocalClassName());
        if(WeatherUtils.isPremiumUser()){
            return;
        }
        if (ConfigMng.getAdRadarPopType().equals("1") && AppHelper.adsEnabled) {
            AdUtils.getInstance().showInterstitialAd(AdUnitIds.interstitialAdId, null);
            AppHelper.adsEnabled = false;
        }
    }
}

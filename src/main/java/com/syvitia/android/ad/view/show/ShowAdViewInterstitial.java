/*
 * Wraps either an AdMob InterstitialAd or a served ad item for one interstitial unit, on top of
 * ShowAdView. The loadHandleAdmob override builds the InterstitialAd, requests it and reports the
 * request. It also attaches listeners that pass load, open, click and close events to the
 * IGoogleAdmob callback and to ServerApi, while loadHandleSelf only keeps the served item.
 * showInterstitialAd picks a path by the loaded channel: channel 2, set when the AdMob ad loads,
 * shows the InterstitialAd, and any other loaded channel starts AdActivity with the stored item.
 * The isClose flag is shared between the open and close callbacks and the delayed show reports.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.ResponseInfo;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfInterstitial;

public class ShowAdViewInterstitial extends ShowAdView {

    String TAG = "ShowAdViewInterstitial";
    public InterstitialAd mInterstitialAd;

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    private GetAdListItem adListItem;
    /**
     * Cleared when the ad opens and set when it closes; the delayed show reports read it so that
     * they stop once the user has closed the ad.
     */
    boolean isClose = false;

    public ShowAdViewInterstitial(Context context, int unitid, IGoogleAdmob googleAdmob) throws AdInitException {
        super(context, unitid, googleAdmob, Contrl.TYPE_INTER);
    }

    public void loadInterstitialAd() throws AdInitException {
        loadAd();
    }

    @Override
    protected void loadHandleSelf(GetAdListItem item) {
        // Keeps the served item so showInterstitialAd and showSelfAdActivity can display it later;
        // a null item leaves both with nothing to show.
        adListItem = item;
    }

    @Override
    protected void loadHandleAdmob() {
        mInterstitialAd = new InterstitialAd(context);
        // Revenue report: the value is sent as the micros long turned to text, so 0.012 in the
        // currency arrives as "12000"; events with UNKNOWN precision are dropped.
        mInterstitialAd.setOnPaidEventListener(adValue -> {
            // precision type 0 is unknown
            if (adValue.getPrecisionType() != AdValue.PrecisionType.UNKNOWN) {
                AdPaid adPaid = new AdPaid();
                adPaid.setPaid_value(String.valueOf(adValue.getValueMicros()));
                adPaid.setCurrency(adValue.getCurrencyCode());
                adPaid.setPrecision(String.valueOf(adValue.getPrecisionType()));
                ResponseInfo responseInfo = mInterstitialAd.getResponseInfo();
                if (responseInfo != null) {
                    // The network is filled only when the ad has response info; otherwise it stays
                    // unset.
                    adPaid.setAd_network(responseInfo.getMediationAdapterClassName());
                }
                GetAdListItem paidItem = new GetAdListItem();
                if (currentUnit != null) {
                    paidItem.setPoster_id(currentUnit.getCode());
                }
                ServerApi.adPaidEvent(context, unitid, ServerApi.GOOGLESOURCE, paidItem, null, adPaid);
            }
        });
        Log.e(TAG, "InterstitialAd UnitId: " + currentUnit.getCode());
        mInterstitialAd.setAdUnitId(currentUnit.getCode());
        mInterstitialAd.loadAd(getAdRequestBuilder(context).build());
        // The request report carries an item only when game_id is set; without it adReq receives
        // null.
        GetAdListItem item = null;
        if (null != game_id) {
            item = new GetAdListItem();
            if (currentUnit != null) {
                item.setPoster_id(currentUnit.getCode());
            }
            item.setApp_ad_position(app_ad_position);
            item.setGame_id(game_id);
            item.setGame_ad_position(game_ad_position);
            item.setGame_cp_ad_position(game_cp_ad_position);
        }
        ServerApi.adReq(context, unitid, ServerApi.GOOGLESOURCE, item);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "InterstitialAd onAdLoaded success");
                // Channel 2 marks the AdMob path; showInterstitialAd checks for this value before
                // it calls show on the InterstitialAd.
                setAdLoaded(2);
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.loadAdSuccess(Contrl.TYPE_INTER, unitid);
                    if (currentUnit != null) {
                        iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_INTER, currentUnit.getCode(), level);
                    }
                }
                GetAdListItem item = new GetAdListItem();
                if (currentUnit != null) {
                    item.setPoster_id(currentUnit.getCode());
                }
                item.setApp_ad_position(app_ad_position);
                item.setGame_id(game_id);
                item.setGame_ad_position(game_ad_position);
                item.setGame_cp_ad_position(game_cp_ad_position);
                ServerApi.adFill(context, unitid, ServerApi.GOOGLESOURCE, item, uuid);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e(TAG, "InterstitialAd onAdFailedToLoad errorCode = " + errorCode);
                loadAdFail(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                isClose = false;
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.onShowAd(Contrl.TYPE_INTER, unitid);
                }
                GetAdListItem item = new GetAdListItem();
                if (currentUnit != null) {
                    item.setPoster_id(currentUnit.getCode());
                }
                item.setApp_ad_position(app_ad_position);
                item.setGame_id(game_id);
                item.setGame_ad_position(game_ad_position);
                item.setGame_cp_ad_position(game_cp_ad_position);
                ServerApi.adShow(context, unitid, ServerApi.GOOGLESOURCE, 0L, item, uuid);
                // add delayed show reports while the ad stays open
                for (Integer each : SharedprefApi.getReportShowadRule(context)) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!isClose) {
                            ServerApi.adShow(ShowAdViewInterstitial.this.getContext(), unitid, ServerApi.GOOGLESOURCE, each.intValue(), item, uuid);
                        }
                    }, each.intValue());
                }
            }

            @Override
            public void onAdClicked() {
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.onClickedAd(Contrl.TYPE_INTER, unitid);
                }
                GetAdListItem item = new GetAdListItem();
                if (currentUnit != null) {
                    item.setPoster_id(currentUnit.getCode());
                }
                item.setApp_ad_position(app_ad_position);
                ServerApi.adClick(context, unitid, ServerApi.GOOGLESOURCE, item, uuid);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                isClose = true;
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.close(Contrl.TYPE_INTER, unitid);
                }
                ServerApi.adClose(context, unitid, ServerApi.GOOGLESOURCE, null);
            }
        });
    }

    /**
     * Returns false without showing when IGGAds is not initialized or nothing is loaded. On
     * channel 2 it returns true even when mInterstitialAd is null and only a log line is written.
     * On any other loaded channel it copies the current positions and game id into the stored
     * item, starts AdActivity with it, and still returns false.
     */
    public boolean showInterstitialAd() {
        if (!IGGAds.getIGGAds().isInited()) {
            return false;
        }
        if (isLoaded()) {
            int channel = getLoadedChannel();
            if (channel == 2) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show();
                } else {
                    Log.d(TAG, "The interstitial wasn't loaded yet.");
                }
                return true;
            } else {
                if (adListItem != null) {
                    adListItem.setApp_ad_position(app_ad_position);
                    adListItem.setGame_id(game_id);
                    adListItem.setGame_ad_position(game_ad_position);
                    adListItem.setGame_cp_ad_position(game_cp_ad_position);
                    AdActivity.startAdActivity(context, unitid, app_ad_position, adListItem);
                }
            }
        }
        return false;
    }

    @Override
    public AdSelfInterstitial showSelfAdActivity(Activity context) {
        if (adListItem != null) {
            AdSelfInterstitial adSelf = new AdSelfInterstitial(context, adListItem,iGoogleAdmob);
            adSelf.initAdInterstitial(unitid, context);
            if (iGoogleAdmob != null) {
                iGoogleAdmob.onShowAd(Contrl.TYPE_INTER, unitid);
            }
            return adSelf;
        }
        return null;
    }


}

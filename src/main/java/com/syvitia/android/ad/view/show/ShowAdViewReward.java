/*
 * Shows rewarded video ads from either a Google rewarded ad, built in loadHandleAdmob, or a
 * self-served item handed in through loadHandleSelf. The base class drives loading (loadRewardedAd
 * just calls loadAd) and calls these hooks. A Google load success stores 2 through setAdLoaded,
 * and showRewardedAd tests getLoadedChannel() == 2 to choose that path; otherwise it falls back to
 * the stored item. Each Google stage (request, fill, paid value, show, reward, close) is reported
 * to ServerApi with a new GetAdListItem holding the unit code and position fields, and is passed
 * to the IGoogleAdmob listener when one is set.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.weather.core.R;

import java.util.List;

/**
 * 激励视频广告
 *
 */
public class ShowAdViewReward extends ShowAdView {
    private String TAG = "ShowAdViewReward";
    /**
     * Self-served item from loadHandleSelf; when the Google channel is not loaded, showRewardedAd
     * uses this, and does nothing if it is still null.
     */
    private GetAdListItem adListItem;
    public RewardedAd rewardedAd;
    /**
     * Wall-clock time in milliseconds taken right after rewardedAd.show is called.
     */
    private long showTimeRewarded;

    public ShowAdViewReward(Context context, int unitid, IGoogleAdmob iGoogleAdmob) throws AdInitException {
        // The Contrl.TYPE_REWARD passed here is the same type value given to every iGoogleAdmob
        // callback in this class.
        super(context, unitid, iGoogleAdmob, Contrl.TYPE_REWARD);
    }

    /**
     * 加载rewarded扩展广告
     *
     * @throws AdInitException
     */
    public void loadRewardedAd() throws AdInitException {
        loadAd();
    }

    @Override
    protected void loadSelf() {
        super.loadSelf();
    }

    @Override
    protected void loadHandleSelf(GetAdListItem adListItem) {
        this.adListItem = adListItem;
    }

    @Override
    protected void loadHandleAdmob() {
        // A new RewardedAd is made on every Google load, bound to the unit code chosen by the base
        // class, so the previous instance and its listeners are no longer used by this object.
        rewardedAd = new RewardedAd(context, currentUnit.getCode());
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Paid events with UNKNOWN precision are dropped without any report.
                if (adValue.getPrecisionType() != AdValue.PrecisionType.UNKNOWN) {
                    AdPaid adPaid = new AdPaid();
                    // The value is sent in micros as a string, so a paid value of 1500 micros
                    // (0.0015 in the given currency) is sent as "1500".
                    adPaid.setPaid_value(String.valueOf(adValue.getValueMicros()));
                    adPaid.setCurrency(adValue.getCurrencyCode());
                    adPaid.setPrecision(String.valueOf(adValue.getPrecisionType()));
                    ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                    if (responseInfo != null) {
                        adPaid.setAd_network(responseInfo.getMediationAdapterClassName());
                    }
                    GetAdListItem getAdListItem = new GetAdListItem();
                    if (currentUnit != null) {
                        getAdListItem.setPoster_id(currentUnit.getCode());
                    }
                    getAdListItem.setApp_ad_position(app_ad_position);
                    getAdListItem.setGame_id(game_id);
                    getAdListItem.setGame_ad_position(game_ad_position);
                    getAdListItem.setGame_cp_ad_position(game_cp_ad_position);
                    ServerApi.adPaidEvent(context, unitid, ServerApi.GOOGLESOURCE, getAdListItem, null, adPaid);
                }
            }
        });
        RewardedAdLoadCallback rewardedAdCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.e(TAG, "RewardedAd onRewardedAdLoaded ");
                // Stores 2, the same value showRewardedAd compares against getLoadedChannel()
                // before it shows the Google ad.
                setAdLoaded(2);
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.loadAdSuccess(Contrl.TYPE_REWARD, unitid);
                    if (currentUnit != null) {
                        // Only sent when a unit is set; loadAdSuccess above is sent either way.
                        iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_REWARD, currentUnit.getCode(), level);
                    }
                }

                GetAdListItem getAdListItem = new GetAdListItem();
                if (currentUnit != null) {
                    getAdListItem.setPoster_id(currentUnit.getCode());
                }
                getAdListItem.setApp_ad_position(app_ad_position);
                getAdListItem.setGame_id(game_id);
                getAdListItem.setGame_ad_position(game_ad_position);
                getAdListItem.setGame_cp_ad_position(game_cp_ad_position);
                // The fill report carries uuid, which the request report at the end of this method
                // does not.
                ServerApi.adFill(context, unitid, ServerApi.GOOGLESOURCE, getAdListItem, uuid);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.e(TAG, "RewardedAd onRewardedAdFailedToLoad errorCode = " + errorCode);
                // Failure handling, such as trying another unit or source, is left to the base
                // class's loadAdFail.
                loadAdFail(errorCode);
            }
        };
        rewardedAd.loadAd(getAdRequestBuilder(context).build(), rewardedAdCallback);
        // The item is built only when game_id is set, so the request report gets null in place of
        // an item when there is no game id.
        GetAdListItem getAdListItem = null;
        if (game_id != null) {
            getAdListItem = new GetAdListItem();
            if (currentUnit != null) {
                getAdListItem.setPoster_id(currentUnit.getCode());
            }
            getAdListItem.setApp_ad_position(app_ad_position);
            getAdListItem.setGame_id(game_id);
            getAdListItem.setGame_ad_position(game_ad_position);
            getAdListItem.setGame_cp_ad_position(game_cp_ad_position);
        }
        ServerApi.adReq(context, unitid, ServerApi.GOOGLESOURCE, getAdListItem);
    }

    /**
     * Shared by showRewardedAd and the callbacks: cleared just before each show and set when the
     * reward is earned, so closeRewarded reports whether this showing paid out.
     */
    boolean gotReward = false;

    public void showRewardedAd(Activity activity, ViewGroup layout) {
        // When the Google channel is marked loaded but the ad is missing or not ready, the method
        // returns without showing anything and does not try the self-served item.
        if (getLoadedChannel() == 2) {
            if (rewardedAd != null && isLoaded()) {
                RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, unitid);
                        }

                        GetAdListItem getAdListItem = new GetAdListItem();
                        if (currentUnit != null) {
                            getAdListItem.setPoster_id(currentUnit.getCode());
                        }
                        getAdListItem.setApp_ad_position(app_ad_position);
                        getAdListItem.setGame_id(game_id);
                        getAdListItem.setGame_ad_position(game_ad_position);
                        getAdListItem.setGame_cp_ad_position(game_cp_ad_position);
                        // The first show report is sent at once with delay 0.
                        ServerApi.adShow(activity, unitid, ServerApi.GOOGLESOURCE, 0L, getAdListItem, uuid);
                        List<Integer> reportShowadRuleList = SharedprefApi.getReportShowadRule(activity);
                        // Each delay in the stored rule list posts one more show report on the
                        // main thread after that many milliseconds, tagged with the delay; a list
                        // of [1000, 5000] gives reports at 0, 1000 and 5000 ms. An empty list
                        // sends only the first report.
                        for (Integer delay : reportShowadRuleList) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                ServerApi.adShow(getContext(), unitid, ServerApi.GOOGLESOURCE, delay.intValue(), getAdListItem, uuid);
                            }, delay.intValue());
                        }
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.close(Contrl.TYPE_REWARD, unitid);
                        }
                        if (iGoogleAdmob != null) {
                            // This runs after close(Contrl.TYPE_REWARD, unitid), so the generic
                            // close is seen before the reward result.
                            iGoogleAdmob.closeRewarded(null, gotReward);
                        }
                        ServerApi.adClose(activity, unitid, ServerApi.GOOGLESOURCE, null);
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem reward) {
                        // User earned reward.
                        gotReward = true;
                        GetAdListItem getAdListItem = new GetAdListItem();
                        if (currentUnit != null) {
                            getAdListItem.setPoster_id(currentUnit.getCode());
                        }
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.onUserEarnedReward(Contrl.TYPE_REWARD, unitid, reward.getAmount());
                        }
                        getAdListItem.setApp_ad_position(app_ad_position);
                        getAdListItem.setGame_id(game_id);
                        getAdListItem.setGame_ad_position(game_ad_position);
                        getAdListItem.setGame_cp_ad_position(game_cp_ad_position);
                        // Earning the reward is reported as a click and as an excitation event with
                        // the unit code, both under the Google source.
                        ServerApi.adClick(activity, unitid, ServerApi.GOOGLESOURCE, getAdListItem, uuid);
                        ServerApi.excitationEvent(getContext(), getAdListItem, unitid, ServerApi.GOOGLESOURCE, currentUnit.getCode(), 1);
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Ad failed to display.
                    }
                };
                // Must come before show so that a reward left over from an earlier showing is not
                // reported on this close.
                gotReward = false;
                rewardedAd.show(activity, rewardedAdCallback);
                showTimeRewarded = System.currentTimeMillis();
                return;
            }
        } else {
            if (adListItem != null) {
                Log.e(TAG, "RewardedAd showRewardedAd adself ");
                // Sub type 1 plays the reward video inside the given layout; any other sub type
                // opens the item's link outside the app.
                if (adListItem.getSub_type() == 1) {
                    //激励视频
                    Log.e(TAG, "RewardedAd showRewardedAd adself video");
                    AdSelfRewarded adSelfRewarded = new AdSelfRewarded(activity, adListItem, iGoogleAdmob);
                    adSelfRewarded.initAdRewarded(unitid, layout);
                    if (iGoogleAdmob != null) {
                        iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, unitid);
                    }
                } else {
                    // The application context cannot start an activity without
                    // FLAG_ACTIVITY_NEW_TASK, which is why the flag is added below.
                    Context context = activity.getApplication();
                    String url = adListItem.getAnd_url();
                    // An empty or null link ends the call without opening anything or sending a
                    // report.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                    // The click is reported only when some installed activity can handle the link;
                    // otherwise nothing happens.
                    if (componentName != null) {
                        context.startActivity(intent);
                        adListItem.setApp_ad_position(app_ad_position);
                        adListItem.setGame_id(game_id);
                        adListItem.setGame_ad_position(game_ad_position);
                        adListItem.setGame_cp_ad_position(game_cp_ad_position);
                        ServerApi.adClick(context, unitid, ServerApi.SELFSOURCE, adListItem, uuid);
                    }
                }
            }
        }
    }

    /**
     * Same branching on the self-served item as showRewardedAd, but the video is placed in the
     * activity's R.id.layout_reward view and the AdSelfRewarded object is returned. Null is
     * returned when there is no item, when the link is empty, and also after a link has been
     * opened.
     */
    @Override
    public AdSelfRewarded showSelfAdActivity(Activity activity) {
        if (adListItem != null) {
            if (adListItem.getSub_type() == 1) {
                //激励视频
                AdSelfRewarded adSelfRewarded = new AdSelfRewarded(activity, adListItem, iGoogleAdmob);
                adSelfRewarded.initAdRewarded(unitid, (ViewGroup) activity.findViewById(R.id.layout_reward));
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, unitid);
                }
                return adSelfRewarded;
            } else {
                String url = adListItem.getAnd_url();
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
                if (componentName != null) {
                    activity.startActivity(intent);
                    adListItem.setApp_ad_position(app_ad_position);
                    adListItem.setGame_id(game_id);
                    adListItem.setGame_ad_position(game_ad_position);
                    adListItem.setGame_cp_ad_position(game_cp_ad_position);
                    ServerApi.adClick(activity, unitid, ServerApi.SELFSOURCE, adListItem, uuid);
                }
            }
        }
        return null;
    }
}

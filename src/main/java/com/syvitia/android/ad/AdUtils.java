/*
 * Keeps one in-process cache of ad view objects keyed by integer unit id and drives loading and
 * showing for banner, interstitial, native, rewarded and splash ads. Each synchronized load method
 * first looks at the cached entry: if it is the same kind and is either loaded or still loading
 * within the 20-second window, it is reused; otherwise a new view is created, its load is started,
 * and it is stored with a start time. Most show methods take the entry out of the cache, copy the
 * position fields onto it, display it and call IGGAds.doPreload. Shown native ads are kept in a
 * per-unit list so destroyUsedNativeAd or clearCacheByUnitid can destroy them later.
 */
package com.syvitia.android.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.statistics.TagException;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfSplashView;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.android.ad.view.show.ShowAdView;
import com.syvitia.android.ad.view.show.ShowAdViewBanner;
import com.syvitia.android.ad.view.show.ShowAdViewInterstitial;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.ad.view.show.ShowAdViewReward;
import com.syvitia.android.ad.view.show.ShowAdViewSplash;

import java.util.ArrayList;

public class AdUtils {

    private static AdUtils instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdUtils getInstance() {
        if (instance == null) {
            synchronized (AdUtils.class) {
                if (instance == null) {
                    instance = new AdUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Only stored and returned here; no method in this class reads the flag.
     */
    private boolean isMute;

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
    }

    /**
     * 结束等待时间( 等待超过该时间停止等待广告加载成功)
     */
    private final long ExpirationTime = 20 * 1000;

    /**
     * key: unitid, value: 加载广告开始时间。
     */
    private SparseArray<Long> adLoadingTimeMap = new SparseArray<>();

    /**
     * key: unitid, value: ShowAdView。
     * 缓存加载的广告
     */
    private SparseArray<ShowAdView> adLoadMap = new SparseArray<>();

    /**
     * key: unitid, value: UnifiedNativeAd。
     * 缓存原生原始广告
     */
    private SparseArray<ArrayList<UnifiedNativeAd>> adRecycleMap = new SparseArray<>();

    public AdUtils() {
    }

    //banner
    private void initBannerAd(Context context, AdSize adSize, int unitid, String game_id, String game_ad_position, String game_cp_ad_position,
                             IGoogleAdmob iGoogleAdmob) {
        // Both maps are written only after loadBanner returns. If the constructor or loadBanner
        // throws AdInitException, any earlier entry for the unit stays in place and the callback,
        // when present, gets initAdFail with the exception's error code.
        try {
            ShowAdViewBanner showAdView = new ShowAdViewBanner(context, unitid, iGoogleAdmob);
            showAdView.game_id = game_id;
            showAdView.game_ad_position = game_ad_position;
            showAdView.game_cp_ad_position = game_cp_ad_position;
            showAdView.loadBanner(adSize);
            adLoadMap.put(unitid, showAdView);
            // The 20-second window that isLoading checks is measured from this time stamp.
            adLoadingTimeMap.put(unitid, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            if (iGoogleAdmob != null) iGoogleAdmob.initAdFail(Contrl.TYPE_BANNER, unitid, e.errorCode);
        }
    }

    /**
     * 加载banner广告
     */
    public void loadBannerAd(Context context, AdSize adSize, int unitid, IGoogleAdmob iGoogleAdmob) {
        // Convenience overload that leaves all three game fields null.
        loadBannerAd(context, adSize, unitid, null, null, null, iGoogleAdmob);
    }

    /**
     * 加载banner广告
     */
    public synchronized void loadBannerAd(Context context, AdSize adSize, int unitid, String game_id, String game_ad_position, String game_cp_ad_position,
                             IGoogleAdmob iGoogleAdmob) {
        // Only an entry of the banner type can be reused. An entry of another type under the same
        // unit id falls through and is overwritten by the new request.
        ShowAdView showAdView = adLoadMap.get(unitid);
        if (showAdView instanceof ShowAdViewBanner) {
            // The cached view gets the newest caller's callback object, replacing the one passed
            // when the load started.
            showAdView.setiGoogleAdmob(iGoogleAdmob);
            // Not failed means loaded, or loading for at most 20 s. For example, a loaded entry
            // reports loadAdSuccess at once, a load started 5 s ago returns with no callback, and
            // a load started 25 s ago counts as failed, so a new request is made.
            if (!isLoadFail(showAdView, unitid)) {
                if (isLoadedAd(unitid) && iGoogleAdmob != null) iGoogleAdmob.loadAdSuccess(Contrl.TYPE_BANNER, unitid);
                return;
            }
        }

        //无缓存或加载失败时重新请求
        initBannerAd(context, adSize, unitid, game_id, game_ad_position, game_cp_ad_position, iGoogleAdmob);
    }

    public boolean showBannerAd(ViewGroup bannerView, int unitId, String app_ad_position) {
        return showBannerAd(bannerView, unitId, app_ad_position, null, null, null);
    }

    /**
     * 显示已经加载成功的banner
     */
    public boolean showBannerAd(ViewGroup bannerView, int unitId, String app_ad_position, String game_id, String game_ad_position, String game_cp_ad_position) {
        // The entry is removed before the type check, so an entry of another type for this unit is
        // dropped as well and false is returned. Whether the banner has finished loading is not
        // checked here.
        ShowAdView showAdView = adLoadMap.get(unitId);
        adLoadMap.remove(unitId);
        adLoadingTimeMap.remove(unitId);

        if (showAdView instanceof ShowAdViewBanner) {
            showAdView.app_ad_position = app_ad_position;
            showAdView.game_id = game_id;
            showAdView.game_ad_position = game_ad_position;
            showAdView.game_cp_ad_position = game_cp_ad_position;
            ((ShowAdViewBanner) showAdView).showBanner(bannerView);
            // Uses the context of the container view that was passed in.
            IGGAds.doPreload(bannerView.getContext());
            return true;
        }

        return false;
    }

    /**
     * 该广告位是否正在加载中
     */
    public boolean isAdLoading(int unitId) {
        // With no cached entry this reports false, so after a show the unit no longer counts as
        // loading.
        ShowAdView showAdView = adLoadMap.get(unitId);
        if (showAdView == null) {
            return false;
        }
        return showAdView.isAdLoading();
    }

    /**
     * 该广告位是否已加载成功
     */
    public boolean isLoadedAd(int unitId) {
        ShowAdView showAdView = adLoadMap.get(unitId);
        if (showAdView == null) {
            return false;
        }
        return showAdView.isLoaded();
    }

    /**
     * Unlike isLoadedAd, a missing entry counts as failed (true), so callers treat an empty cache
     * slot as needing a new load.
     */
    public boolean isAdLoadedFail(int unitId) {
        ShowAdView showAdView = adLoadMap.get(unitId);
        if (showAdView == null) {
            return true;
        }
        return isLoadFail(showAdView, unitId);
    }

    /**
     * 不在加载中（或加载已超时）且未加载成功时，视为加载失败
     */
    private boolean isLoadFail(ShowAdView adView, int unitId) {
        // A load that has run past the 20 s window and has not finished is treated the same as a
        // failed one.
        return !isLoading(adView, unitId) && !adView.isLoaded();
    }

    /**
     * Returns true only when the view reports it is loading and no more than 20000 ms have passed
     * since the time stamp stored for the unit.
     */
    private boolean isLoading(ShowAdView showAdView, int unitId) {
        if (showAdView.isAdLoading()) {
            // Elapsed time is compared with a strict greater-than. For example, a start at t and a
            // check at t+20001 gives timed out, while t+20000 still counts as loading.
            if (System.currentTimeMillis() - adLoadingTimeMap.get(unitId) > ExpirationTime) {
                return false; //加载已超时
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the cached entry without removing it, unlike the show and pop methods.
     */
    public ShowAdView getShowAdView(int unitId) {
        return adLoadMap.get(unitId);
    }




    //插屏广告
    private void initInterstitialAd(Context context, int unitid, String game_id, String game_ad_position, String game_cp_ad_position,
                               IGoogleAdmob iGoogleAdmob) {
        try {
            // Same flow as the banner path. In addition, a failure is reported to ADIGGAgent as a
            // TagException that carries the exception message.
            ShowAdViewInterstitial showAdView = new ShowAdViewInterstitial(context, unitid, iGoogleAdmob);
            showAdView.game_id = game_id;
            showAdView.game_ad_position = game_ad_position;
            showAdView.game_cp_ad_position = game_cp_ad_position;
            showAdView.loadInterstitialAd();
            adLoadMap.put(unitid, showAdView);
            adLoadingTimeMap.put(unitid, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            // The callback is null-checked here before initAdFail is called.
            if (iGoogleAdmob != null) iGoogleAdmob.initAdFail(Contrl.TYPE_INTER, unitid, e.errorCode);
            TagException exception = new TagException();
            exception.requestBody = e.getMessage();
            ADIGGAgent.getIGGAgent().onEvent(exception);
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Context context, int unitid, IGoogleAdmob iGoogleAdmob){
        // Convenience overload that leaves all three game fields null.
        loadInterstitialAd(context, unitid, null, null, null, iGoogleAdmob);
    }

    /**
     * 加载插屏广告
     */
    public synchronized void loadInterstitialAd(Context context, int unitid, String game_id, String game_ad_position, String game_cp_ad_position,
                               IGoogleAdmob iGoogleAdmob) {
        // Reuse rules match loadBannerAd: an entry of another type, or a failed or timed-out
        // interstitial, is replaced by a new request.
        ShowAdView showAdView = adLoadMap.get(unitid);
        if (showAdView instanceof ShowAdViewInterstitial) {
            showAdView.setiGoogleAdmob(iGoogleAdmob);
            if (!isLoadFail(showAdView, unitid)) {
                if (isLoadedAd(unitid) && iGoogleAdmob != null) iGoogleAdmob.loadAdSuccess(Contrl.TYPE_INTER, unitid);
                return;
            }
        }

        initInterstitialAd(context, unitid, game_id, game_ad_position, game_cp_ad_position, iGoogleAdmob);
    }

    /**
     * Convenience overload that leaves all three game fields null.
     */
    public boolean showInterstitialAd(int unitId, String app_ad_position) {
        return showInterstitialAd(unitId, app_ad_position, null, null, null);
    }

    /**
     * 显示已加载完成的插屏广告
     */
    public boolean showInterstitialAd(int unitId, String app_ad_position, String game_id, String game_ad_position, String game_cp_ad_position) {
        // Unlike the other show methods, the entry is not removed up front. It leaves the cache
        // only when showInterstitialAd reports success, so an unsuccessful show keeps it for
        // another try.
        ShowAdView showAdView = adLoadMap.get(unitId);
        if (showAdView instanceof ShowAdViewInterstitial) {
            showAdView.app_ad_position = app_ad_position;
            showAdView.game_id = game_id;
            showAdView.game_ad_position = game_ad_position;
            showAdView.game_cp_ad_position = game_cp_ad_position;
            boolean success = ((ShowAdViewInterstitial) showAdView).showInterstitialAd();
            if (success) {
                adLoadMap.remove(unitId);
                adLoadingTimeMap.remove(unitId);
                IGGAds.doPreload(showAdView.getContext());
            }
            // Returns true whenever the cached entry is an interstitial, whether or not the show
            // succeeded.
            return true;
        }

        return false;
    }

    /**
     * 显示广告
     */
    public BaseView showAdByAdActivity(Activity activity, int unitid, String app_ad_position, String game_id, String game_ad_position, String game_cp_ad_position){
        // Accepts a cached entry of any type. The entry is removed first, and null is returned
        // when there was none.
        ShowAdView adView = adLoadMap.get(unitid);
        adLoadMap.remove(unitid);
        adLoadingTimeMap.remove(unitid);

        if (adView != null) {
            adView.app_ad_position = app_ad_position;
            adView.game_id = game_id;
            adView.game_ad_position = game_ad_position;
            adView.game_cp_ad_position = game_cp_ad_position;
            BaseView baseView = adView.showSelfAdActivity(activity);
            // Preloading uses the ad view's own context, not the activity's.
            IGGAds.doPreload(adView.getContext());
            return baseView;
        }
        return null;
    }

    /**
     * 显示闪屏广告
     */
    public boolean showSplash(Activity activity, int unitid, SplashTheme splashTheme, IGoogleAdmob iGoogleAdmob) {
        // Both ServerApi calls use the application context. The item shown below comes from the
        // locally stored splash list that Contrl.getSplashCache reads.
        ServerApi.getSplashlistRespones(activity.getApplicationContext(), unitid);
        ServerApi.adActivityStartReport(activity.getApplicationContext(), unitid);

        GetAdListItem item = Contrl.getSplashCache(activity.getApplicationContext()); //读取缓存
        if (item != null) {
            ShowAdViewSplash showAdView = new ShowAdViewSplash(activity, unitid, iGoogleAdmob);
            item.setSplashTheme(splashTheme);
            showAdView.loadHandleSelf(item);
            // The splash view is cached under the unit id, but no load time stamp is recorded for
            // it.
            adLoadMap.put(unitid, showAdView);
            showAdView.showAdActivity();
            return true;
        } else {
            // With no currently valid splash item, error code -10005 is reported with the native
            // type constant.
            if (iGoogleAdmob != null) iGoogleAdmob.initAdFail(Contrl.TYPE_NATIVE, unitid, -10005);
            return false;
        }
    }

    /**
     * 以视图方式显示闪屏广告
     */
    public boolean showSplashView(Activity activity, int unitid, SplashTheme splashTheme, IGoogleAdmob iGoogleAdmob) {
        ServerApi.getSplashlistRespones(activity.getApplicationContext(), unitid);
        ServerApi.adActivityStartReport(activity.getApplicationContext(), unitid);

        GetAdListItem item = Contrl.getSplashCache(activity.getApplicationContext()); //读取缓存
        if (item != null) {
            item.setSplashTheme(splashTheme);
            // Unlike showSplash, this view is not put in the cache, and onShowAd is sent right
            // after initAdSelfSplash.
            AdSelfSplashView showAdView = new AdSelfSplashView(activity, item, iGoogleAdmob);
            showAdView.unitid = unitid;
            showAdView.initAdSelfSplash(unitid, activity);
            if (iGoogleAdmob != null) iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            return true;
        } else {
            if (iGoogleAdmob != null) iGoogleAdmob.initAdFail(Contrl.TYPE_NATIVE, unitid, -10005);
            return false;
        }
    }

    /**
     * Returns true when a currently valid splash item exists and, if it has a video URL, that
     * video is already preloaded. Items with no video count as cached.
     */
    public boolean isSplashCache(Context context){
        GetAdListItem getAdListItem = Contrl.getSplashCache(context);
        if (getAdListItem == null) { //无缓存
            return false;
        } else if (!TextUtils.isEmpty(getAdListItem.getVideoUrl())) {
            return MediaPreloadUtils.isCached(context, getAdListItem.getVideoUrl());
        }
        return true;
    }

    //原生广告
    private void initNativeAd(Context context, int templateid, int unitid, NativeAdOptions adOptions,
                              IGoogleAdmob iGoogleAdmob) {
        try {
            // Same flow as the other init methods. Here the callback is called without a null
            // check.
            ShowAdViewNative showAdView = new ShowAdViewNative(context, unitid, iGoogleAdmob);
            showAdView.loadNativeAd(templateid, adOptions);
            adLoadMap.put(unitid, showAdView);
            adLoadingTimeMap.put(unitid, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            iGoogleAdmob.initAdFail(Contrl.TYPE_NATIVE, unitid, e.errorCode);
            TagException exception = new TagException();
            exception.requestBody = e.getMessage();
            ADIGGAgent.getIGGAgent().onEvent(exception);
        }
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAd(Context context, int unitid, IGoogleAdmob iGoogleAdmob){
        // Defaults to ShowAdViewNative.TYPE_SMALL with no extra native options.
        loadNativeAd(context, unitid, ShowAdViewNative.TYPE_SMALL, null, iGoogleAdmob);
    }

    /**
     * 加载原生广告
     * @param templateid 模板类型，默认 ShowAdViewNative.TYPE_SMALL
     * @param adOptions 原生广告选项，可为 null
     */
    public synchronized void loadNativeAd(Context context, int unitid, int templateid, NativeAdOptions adOptions,
                              IGoogleAdmob iGoogleAdmob) {
        // templateid and adOptions are only used when a new request starts. A reused loaded or
        // loading entry keeps the options it was created with.
        ShowAdView showAdView = adLoadMap.get(unitid);
        if (showAdView instanceof ShowAdViewNative) {
            showAdView.setiGoogleAdmob(iGoogleAdmob);
            if (!isLoadFail(showAdView, unitid)) {
                if (isLoadedAd(unitid) && iGoogleAdmob != null) iGoogleAdmob.loadAdSuccess(Contrl.TYPE_NATIVE, unitid);
                return;
            }
        }

        initNativeAd(context, templateid, unitid, adOptions, iGoogleAdmob);
    }

    /**
     * 显示已加载的原生广告
     */
    public boolean showNativeAd(ViewGroup templateRootView, int unitId, int templateid, int backgroundColor, int textColor, String app_ad_position) {
        // The entry is always removed. A shown native ad is then recorded through cacheNativeAd so
        // its underlying UnifiedNativeAd can be destroyed later.
        ShowAdView showAdView = adLoadMap.get(unitId);
        adLoadMap.remove(unitId);
        adLoadingTimeMap.remove(unitId);

        if (showAdView instanceof ShowAdViewNative) {
            showAdView.app_ad_position = app_ad_position;
            ShowAdViewNative adViewNative = (ShowAdViewNative) showAdView;
            adViewNative.showNativeAd(templateRootView, templateid, backgroundColor, textColor);
            cacheNativeAd(unitId, adViewNative);
            IGGAds.doPreload(showAdView.getContext());
            return true;
        }

        return false;

    }

    /**
     * 使用自定义布局显示已加载的原生广告
     * @param templateRootView 要显示广告的父视图
     * @param unitId 广告ID
     * @param templateType 显示状态
     */
    public boolean showNativeAdCustomLayout(ViewGroup templateRootView, int unitId, int templateType, @LayoutRes int adLayout, @LayoutRes int adTemplateLayout, int iconRoundSize, String app_ad_position) {
        // Same flow as showNativeAd, except app_ad_position is passed to the view's show method
        // rather than set on the field.
        ShowAdView showAdView = adLoadMap.get(unitId);
        adLoadMap.remove(unitId);
        adLoadingTimeMap.remove(unitId);

        if (showAdView instanceof ShowAdViewNative) {
            ShowAdViewNative adViewNative = (ShowAdViewNative) showAdView;
            adViewNative.showNativeAdCustomTemplateView(templateRootView, templateType, adLayout, adTemplateLayout, iconRoundSize, app_ad_position);
            cacheNativeAd(unitId, adViewNative);
            IGGAds.doPreload(showAdView.getContext());
            return true;
        }

        return false;
    }

    /**
     * Does nothing when the view holds no UnifiedNativeAd. The per-unit list is created on first
     * use and does not check for duplicates.
     */
    private void cacheNativeAd(int unitId, ShowAdViewNative adView) {
        UnifiedNativeAd unifiedNativeAd = adView.unifiedNativeAd;
        if (unifiedNativeAd == null) {
            return;
        }
        ArrayList<UnifiedNativeAd> adArrayList = adRecycleMap.get(unitId);
        if (adArrayList == null) {
            adArrayList = new ArrayList<>();
            adRecycleMap.put(unitId, adArrayList);
        }
        adArrayList.add(unifiedNativeAd);
    }


    //激励广告

    private void initRewardAd(Context context, int unitid, String game_id, String game_ad_position, String game_cp_ad_position,
                                   IGoogleAdmob iGoogleAdmob) {
        // Same flow as initNativeAd, including the failure report to ADIGGAgent.
        try {
            ShowAdViewReward showAdView = new ShowAdViewReward(context, unitid, iGoogleAdmob);
            showAdView.game_id = game_id;
            showAdView.game_ad_position = game_ad_position;
            showAdView.game_cp_ad_position = game_cp_ad_position;
            showAdView.loadRewardedAd();
            adLoadMap.put(unitid, showAdView);
            adLoadingTimeMap.put(unitid, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            iGoogleAdmob.initAdFail(Contrl.TYPE_REWARD, unitid, e.errorCode);
            TagException exception = new TagException();
            exception.requestBody = e.getMessage();
            ADIGGAgent.getIGGAgent().onEvent(exception);
        }
    }

    /**
     * 加载激励广告
     */
    public void loadRewardAd(Context context, int unitid, IGoogleAdmob iGoogleAdmob){
        // Convenience overload that leaves all three game fields null.
        loadRewardAd(context, unitid, null, null, null, iGoogleAdmob);
    }

    /**
     * 加载激励广告
     */
    public synchronized void loadRewardAd(Context context, int unitid, String game_id, String game_ad_position, String game_cp_ad_position,
                                   IGoogleAdmob iGoogleAdmob) {
        // Reuse rules match the other load methods, applied to rewarded entries.
        ShowAdView showAdView = adLoadMap.get(unitid);
        if (showAdView instanceof ShowAdViewReward) {
            showAdView.setiGoogleAdmob(iGoogleAdmob);
            if (!isLoadFail(showAdView, unitid)) {
                if (isLoadedAd(unitid) && iGoogleAdmob != null) iGoogleAdmob.loadAdSuccess(Contrl.TYPE_REWARD, unitid);
                return;
            }
        }

        initRewardAd(context, unitid, game_id, game_ad_position, game_cp_ad_position, iGoogleAdmob);
    }

    public boolean showRewardAd(Activity activity, ViewGroup rootView, int unitId, String app_ad_position) {
        return showRewardAd(activity, rootView, unitId, app_ad_position, null, null, null);
    }

    /**
     * Shows a rewarded ad only if its load is no longer in progress.
     */
    public boolean showRewardAd(Activity activity, ViewGroup rootView, int unitId, String app_ad_position, String game_id, String game_ad_position, String game_cp_ad_position) {
        ShowAdView showAdView = adLoadMap.get(unitId);

        // A load still inside its 20 s window is left cached and false is returned. A timed-out or
        // failed entry passes on and is removed below.
        if (showAdView != null && isLoading(showAdView, unitId)) { //正在加载中
            return false;
        }

        adLoadMap.remove(unitId);
        adLoadingTimeMap.remove(unitId);
        // After removal, showRewardedAd is called for any rewarded entry, including one whose load
        // timed out.
        if (showAdView instanceof ShowAdViewReward) {
            showAdView.app_ad_position = app_ad_position;
            showAdView.game_id = game_id;
            showAdView.game_ad_position = game_ad_position;
            showAdView.game_cp_ad_position = game_cp_ad_position;
            ((ShowAdViewReward) showAdView).showRewardedAd(activity, rootView);
            IGGAds.doPreload(showAdView.getContext());
            return true;
        }

        return false;
    }

    /**
     * Compares the cached view's loaded channel with the value 2 and returns false when there is
     * no entry.
     */
    public boolean isAdmobChannel(int unitId) {
        ShowAdView showAdView = adLoadMap.get(unitId);
        if (showAdView == null) {
            return false;
        }
        return showAdView.getLoadedChannel() == 2;
    }

    @Nullable
    public ShowAdViewNative popNativeAd(int unitId) {
        ShowAdView showAdView = adLoadMap.get(unitId);
        adLoadMap.remove(unitId);
        adLoadingTimeMap.remove(unitId);
        if (showAdView instanceof ShowAdViewNative) {
            ShowAdViewNative adView = (ShowAdViewNative) showAdView;
            cacheNativeAd(unitId, adView);
            IGGAds.doPreload(showAdView.getContext());
            return adView;
        }
        return null;
    }

    /**
     * Only native views hold an ad object this class can destroy. Other types are ignored.
     */
    private void destroyAd(ShowAdView adView) {
        if (adView instanceof ShowAdViewNative) {
            UnifiedNativeAd unifiedNativeAd = ((ShowAdViewNative) adView).unifiedNativeAd;
            if (unifiedNativeAd != null) {
                unifiedNativeAd.destroy();
            }
        }
    }

    /**
     * Removes only the cached view. Its load time stamp stays in adLoadingTimeMap.
     */
    public void clearCacheByUnitid(int unitid) {
        ShowAdView showAdView = adLoadMap.get(unitid);
        adLoadMap.remove(unitid);
        if (showAdView instanceof ShowAdViewNative) {
            // The unshown native ad is destroyed and its field nulled, so a later cacheNativeAd on
            // this view records nothing.
            destroyAd(showAdView);
            ((ShowAdViewNative) showAdView).unifiedNativeAd = null;
        }

        // Then destroys every native ad that was already shown for this unit.
        destroyUsedNativeAd(unitid);
    }

    /**
     * Destroys each recorded ad and empties the list. The empty list stays in the map and is
     * reused by the next cacheNativeAd.
     */
    public void destroyUsedNativeAd(int unitid) {
        ArrayList<UnifiedNativeAd> adArrayList = adRecycleMap.get(unitid);
        if (adArrayList != null) {
            for (UnifiedNativeAd nativeAd : adArrayList) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
            adArrayList.clear();
        }
    }



}

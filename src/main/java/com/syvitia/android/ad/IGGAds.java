package com.syvitia.android.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.AdHeadParam;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.view.show.ShowAdView;
import com.syvitia.common.locale.LanguageUtil;
import com.syvitia.common.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton. Config, init state and the preload list live here, so every caller
 * shares one set.
 */
public class IGGAds {

    private static final IGGAds iggAdsEntity = new IGGAds();
    /**
     * Static and only ever appended to, so an id added twice is preloaded twice. Each id must be a
     * decimal integer string because doPreload parses it with Integer.parseInt.
     */
    private static final List<String> preLoadUnitId = new ArrayList<>();
    public static boolean enableFacebookAd = true;
    public static boolean IsTestDevice = false;
    private AdHeadParam adHeadParam;
    private boolean initSucceed;//是否初始化成功

    private String mShowLang;

    public static IGGAds getIGGAds() {
        return iggAdsEntity;
    }

    private IGGAds() {
    }

    public AdHeadParam getAdHeadParam() {
        return adHeadParam;
    }

    public boolean isInited() {
        return initSucceed;
    }

    /**
     * Ids added after the init callback has posted the preload are not picked up until doPreload
     * is called again.
     */
    public void addPreLoadUnitId(String... ids) {
        preLoadUnitId.addAll(Arrays.asList(ids));
    }

    /**
     * Init is deferred until the first activity is created. The base callback unregisters itself
     * in super.onActivityCreated, so each call to this method triggers init at most once.
     */
    public void initWithActivity(final Application application,
                                 final String url,
                                 final String selfAdAppId,
                                 final String key,
                                 final String showLang,
                                 final ADSharedPrefConfig.BuildConfigAd build,
                                 final ICompleteCallback listener) {
        new ActivityLifecycleCallback(application) {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                init(activity, url, selfAdAppId, key, showLang, build, listener);
            }
        };
    }
    public void initWithActivity(final Application application,
                                 final String url,
                                 final String selfAdAppId,
                                 final String key,
                                 final String showLang,
                                 final ADSharedPrefConfig.BuildConfigAd build,
                                 final ICompleteCallback listener,
                                 final boolean isAppMuted) {
        new ActivityLifecycleCallback(application) {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                init(activity, url, selfAdAppId, key, showLang, build, listener, isAppMuted);
            }
        };
    }
    public void initWithActivity(final Application application,
                                 final String admobAppId,
                                 final String url,
                                 final String selfAdAppId,
                                 final String key,
                                 final String showLang,
                                 final ADSharedPrefConfig.BuildConfigAd build) {
        new ActivityLifecycleCallback(application) {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                init(activity, admobAppId, url, selfAdAppId, key, showLang, build);
            }
        };
    }

    /**
     * mShowLang and adHeadParam are set on the caller's thread before the worker starts. The
     * server config fetch then runs before the MobileAds.initialize request is made.
     */
    public void init(Context context,
                     final String url,
                     String selfAdAppId,
                     String key,
                     String showLang,
                     ADSharedPrefConfig.BuildConfigAd build,
                     ICompleteCallback listener) {
        this.mShowLang = showLang;
        adHeadParam = wrapHeadParam(url, selfAdAppId, key, build);
        new Thread(() -> {
            // sdk 配置初始化
            ServerApi.getAdConfigRespones(context);
            // Inside the completion callback, initSucceed is set before the listener runs, so the
            // listener already sees isInited() as true. The mute flag is applied only after the
            // preload has been posted.
            MobileAds.initialize(context, initializationStatus -> {
                // 设置参数
                initializeExtras(context);
                // 初始化结束
                initSucceed = true;
                if (listener != null) {
                    listener.onInitializationComplete(initializationStatus);
                }
                // 主线程加载广告
                doPreloadMainThread(context);

                // 初始化mute
                MobileAds.setAppMuted(AdUtils.getInstance().isMute());
            });
        }).start();
    }

    /**
     * Same as the variant without isAppMuted, except how mute is handled.
     */
    public void init(Context context,
                     final String url,
                     String selfAdAppId,
                     String key,
                     String showLang,
                     ADSharedPrefConfig.BuildConfigAd build,
                     ICompleteCallback listener,
                     final boolean isAppMuted) {
        this.mShowLang = showLang;
        adHeadParam = wrapHeadParam(url, selfAdAppId, key, build);
        new Thread(() -> {
            // sdk 配置初始化
            ServerApi.getAdConfigRespones(context);
            MobileAds.initialize(context, initializationStatus -> {
                // 设置参数
                initializeExtras(context);
                // 初始化结束
                initSucceed = true;
                if (listener != null) {
                    listener.onInitializationComplete(initializationStatus);
                }
                // 主线程加载广告
                doPreloadMainThread(context);
            });
            // This runs right after the initialize request, not after it completes. A false value
            // leaves the SDK's mute state untouched.
            if (isAppMuted) {
                MobileAds.setAppMuted(true);
            }
        }).start();
    }


    /**
     * In this variant initSucceed becomes true before the config fetch and before the test-device
     * setup. There is no completion listener.
     */
    public void init(Context context,
                     String admobAppId,
                     String url,
                     String selfAdAppId,
                     String key,
                     String showLang,
                     ADSharedPrefConfig.BuildConfigAd build) {
        this.mShowLang = showLang;
        adHeadParam = wrapHeadParam(url, selfAdAppId, key, build);
        new Thread(() -> {
            // admob初始化
            MobileAds.initialize(context, admobAppId);
            initSucceed = true;
            // sdk 配置初始化
            ServerApi.getAdConfigRespones(context);
            // 主线程加载广告
            doPreloadMainThread(context);
            // 设置参数
            initializeExtras(context);
        }).start();
    }

    /**
     * Only DEBUG and RELEASE set an app id; any other value leaves it unset. A null build throws
     * when switched on. The language comes from the system locale at call time, not from showLang.
     */
    private static AdHeadParam wrapHeadParam(String url, String selfAdAppId, String key,
                                             ADSharedPrefConfig.BuildConfigAd build) {
        AdHeadParam adHeadParam = new AdHeadParam();
        switch (build) {
            case DEBUG:
                adHeadParam.setApp_id("10027");
                break;
            case RELEASE:
                adHeadParam.setApp_id("20023");
                break;
        }
        adHeadParam.setUrl(url);
        adHeadParam.setAd_app_id(selfAdAppId);
        adHeadParam.setApp_lang(LanguageUtil.getLanguage(DeviceUtil.getSystemLocale()));
        adHeadParam.setKey(key);
        return adHeadParam;
    }

    /**
     * IsTestDevice must be set before the init callback runs to take effect.
     */
    private void initializeExtras(Context context) {
        if (IsTestDevice) {
            RequestConfiguration requestConfiguration
                    = new com.google.android.gms.ads.RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList(ShowAdView.getTestDeviceId(context)))
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
    }

    public void cacheSplashAD(Context context, int unitId) {
        ServerApi.getSplashlistRespones(context, unitId);
    }

    public String getmShowLang() {
        return mShowLang;
    }

    public void setmShowLang(String mShowLang) {
        this.mShowLang = mShowLang;
    }

    public void updateVersion(Context context) {
        SharedprefApi.removeAdConfig(context);
        SharedprefApi.setLastConfigTime(context, 0L);
    }

    public void launchTest(Context context, String appId) {
        MediationTestSuite.launch(context, appId);
    }

    public static boolean isMute() {
        return AdUtils.getInstance().isMute();
    }

    public interface ICompleteCallback {
        void onInitializationComplete(InitializationStatus initializationStatus);
    }

    /**
     * Registers itself on construction. Subclasses must call super.onActivityCreated, or the
     * callback stays registered and fires on every activity.
     */
    static class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        public ActivityLifecycleCallback(Application context) {
            context.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Application application = activity.getApplication();
            application.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * The preload is posted to the main looper, so the ad loads are called from the main thread
     * even when init finished on a worker.
     */
    private static void doPreloadMainThread(final Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            doPreload(context);
        });
    }

    /**
     * 提前加载广告
     */
    public static void doPreload(Context context) {
        // Returns without doing anything when no ids are registered or there is no context.
        if (context == null || preLoadUnitId == null || preLoadUnitId.isEmpty()) {
            return;
        }
        // The application context is used so that preloads do not keep the creating activity
        // alive.
        context = context.getApplicationContext();
        // Ids with no config entry are skipped. Types 1 to 4 map to banner (LARGE_BANNER),
        // interstitial, native and reward; any other type is ignored.
        HashMap<String, SelfConfigListItem> adConfig = Contrl.getAdConfig(context);
        if (adConfig != null) {
            for (String preId : preLoadUnitId) {
                SelfConfigListItem item = adConfig.get(preId);
                if (item != null) {
                    int preInt = Integer.parseInt(preId);
                    if (item.getType() == Contrl.TYPE_BANNER) {
                        AdUtils.getInstance().loadBannerAd(context, AdSize.LARGE_BANNER, preInt, null);

                    } else if (item.getType() == Contrl.TYPE_INTER) {
                        AdUtils.getInstance().loadInterstitialAd(context, preInt, null);

                    } else if (item.getType() == Contrl.TYPE_NATIVE) {
                        AdUtils.getInstance().loadNativeAd(context, preInt, null);

                    } else if (item.getType() == Contrl.TYPE_REWARD) {
                        AdUtils.getInstance().loadRewardAd(context, preInt, null);
                    }
                }
            }
        }
    }
}

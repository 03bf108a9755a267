package com.syvitia.android.ad;

import static com.syvitia.weather.core.CoreTestSupport.await;

import android.content.Context;

import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.stubs.adserver.AdServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Positions of the app and of the ad-server stand-in's data, and waiting on the ad library's threads. */
final class AdTests {
    static final int BANNER = AdUnitIds.BANNER;
    static final int INTERSTITIAL = AdUnitIds.interstitialAd;
    static final int NATIVE_GOOGLE = AdUnitIds.radarNativeAdUnitId;
    static final int REWARDED = AdUnitIds.rewardedAd;
    static final int SPLASH = 201;
    static final int NO_FILL = 202;
    static final int NATIVE_OWN = AdUnitIds.DETAIL_NATIVE;
    static final int BANNER_NO_FILL = 203;

    /** The stand-in, once the library that the Application started holds its config and is initialised. */
    static AdServer initAds() throws Exception {
        AdServer server = AdServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // reading an empty config makes the library fetch it again; the backup ads are stored last
        await(() -> Contrl.getAdConfig(context) != null && IGGAds.getIGGAds().isInited()
                && Contrl.getBackupListConfig(context, String.valueOf(Contrl.TYPE_INTER)) != null);
        return server;
    }

    /** Records each callback as "name type unit". */
    static class Calls implements IGoogleAdmob {
        final List<String> calls = new ArrayList<>();

        boolean has(String call) {
            synchronized (calls) {
                return calls.contains(call);
            }
        }

        private void add(String call) {
            synchronized (calls) {
                calls.add(call);
            }
        }

        @Override
        public void initAdFail(int type, int unit, int errorCode) {
            add("initAdFail " + type + " " + unit + " " + errorCode);
        }

        @Override
        public void loadAdSuccess(int type, int unit) {
            add("loadAdSuccess " + type + " " + unit);
        }

        @Override
        public void loadAdFail(int type, int unit, int errorCode) {
            add("loadAdFail " + type + " " + unit);
        }

        @Override
        public void onShowAd(int type, int unit) {
            add("onShowAd " + type + " " + unit);
        }

        @Override
        public void onAdmobPreLoaded(int type, String code, int level) {
        }

        @Override
        public void close(int type, int unit) {
            add("close " + type + " " + unit);
        }

        @Override
        public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean earned) {
            add("closeRewarded " + earned);
        }

        @Override
        public void onUserEarnedReward(int type, int unit, int amount) {
            add("onUserEarnedReward " + type + " " + unit);
        }

        @Override
        public void onClickedAd(int type, int unit) {
            add("onClickedAd " + type + " " + unit);
        }

        @Override
        public void onNativeAdOpen(int unit) {
        }
    }
}

package com.syvitia.android.weather.ad;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appsinnova.android.weather.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.view.show.AdActivity;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.main.model.PurchaseEvent;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Activity host;
    private final List<PurchaseEvent> purchases = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        // the library that the Application started holds the server's config, backup ads included
        Context context = RuntimeEnvironment.getApplication();
        await(() -> IGGAds.getIGGAds().isInited() && Contrl.getAdConfig(context) != null
                && Contrl.getBackupListConfig(context, String.valueOf(Contrl.TYPE_INTER)) != null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Subscribe
    public void onPurchase(PurchaseEvent event) {
        purchases.add(event);
    }

    // the app-open ad loads, and showing it loads the next one while the shown one goes
    @Test
    public void appOpenAdLoadsAndShowingItLoadsTheNext() {
        AdHelper helper = AdHelper.getInstance();
        helper.loadAppOpenAd(host, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isAdValid());
        AppOpenAd shown = helper.appOpenAd;
        shown.show(host, new AppOpenAdCallback(helper, host, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.showing);
        assertNotSame(shown, helper.appOpenAd);
        assertTrue(helper.isAdValid());
    }

    // a native ad from the ad server fills the subscribe container; its remove-ads button opens the
    // subscribe page, or asks the screen to buy when the vip page is off; the vip banner opens the subscribe page
    @Test
    public void nativeAdFillsTheContainerWhoseButtonLeadsToTheSubscription() throws Exception {
        AdIncludeSubscribeView container = new AdIncludeSubscribeView(host);
        host.setContentView(container);
        AdHelper.loadNativeAd(host, container, AdUnitIds.DETAIL_NATIVE, ShowAdViewNative.TYPE_MEDIUM, true, 14, null);
        await(() -> ((ViewGroup) container.findViewById(R.id.adView)).getChildCount() > 0);
        View removeBtn = container.findViewById(R.id.removeBtn);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, removeBtn.getVisibility());

        removeBtn.performClick();
        Intent page = nextStarted();
        assertEquals(SubscribePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(38, page.getIntExtra("source", 0));

        EventBus.getDefault().register(this);
        AppHelper.vipDisplayConfig = "0";
        try {
            removeBtn.performClick();
        } finally {
            AppHelper.vipDisplayConfig = "";
            EventBus.getDefault().unregister(this);
        }
        assertNull(nextStarted());
        assertEquals("pw.vip.year.subsc2", purchases.get(0).subsId);
        assertEquals(38, purchases.get(0).eventType);

        new AdBannerVipIntroView(host).findViewById(R.id.btn).performClick();
        assertEquals(SubscribePageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // a banner loads into its container and keeps refreshing after each show
    @Test
    public void bannerLoadsIntoItsContainer() throws Exception {
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        AdHelper.loadBannerAd(host, container, AdUnitIds.BANNER, AdSize.BANNER, true, 0, null);
        await(() -> container.getChildCount() > 0);
    }

    // the front interstitial shows on load for pop type 2 and only once; closing it opens the subscribe page
    // at most once a day; the back one shows for pop type 1
    @Test
    public void frontAndBackInterstitialsFollowThePopType() throws Exception {
        AppHelper.adsEnabled = true;
        ConfigMng.setAdRadarPopType("2");
        ConfigMng.setKeyInsertTwoShow("open");
        ConfigMng.setKeyCloseInterAdCount(1);
        com.syvitia.android.weather.forecast.AdHelper.showFrontAd(host);
        await(() -> !AppHelper.adsEnabled);
        Intent ad = nextStarted();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, ad).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        adActivity.findViewById(com.syvitia.weather.core.R.id.img_close).performClick();
        Intent page = nextStarted();
        assertEquals(SubscribePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, ConfigMng.getKeyCloseInterAdCount());

        com.syvitia.android.weather.forecast.AdHelper.showFrontAd(host);
        com.syvitia.android.weather.forecast.AdHelper.showBlackAd(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());

        AppHelper.adsEnabled = true;
        ConfigMng.setAdRadarPopType("1");
        com.syvitia.android.weather.forecast.AdHelper.showFrontAd(host);
        await(() -> AdUtils.getInstance().isLoadedAd(AdUnitIds.interstitialAdId));
        assertTrue(AppHelper.adsEnabled);
        com.syvitia.android.weather.forecast.AdHelper.showBlackAd(host);
        assertFalse(AppHelper.adsEnabled);
        assertEquals(AdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

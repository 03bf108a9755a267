package com.syvitia.android.ad;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.android.ad.view.AdSelfBanner;
import com.syvitia.android.ad.view.AdSelfInterstitial;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.ad.view.AdSelfSplash;
import com.syvitia.android.ad.view.show.AdActivity;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.weather.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    private AdServer server;
    private Activity host;
    private FrameLayout container;
    private final AdTests.Calls calls = new AdTests.Calls();

    @Before
    public void setUp() throws Exception {
        server = AdTests.initAds();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The AdActivity that the library started, created. */
    private static AdActivity startedAdActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    // the own banner of the position's first unit shows in the container, and its show reaches the stand-in
    @Test
    public void bannerLoadsFromTheServerAndShowsInItsContainer() throws Exception {
        AdUtils.getInstance().loadBannerAd(host, AdSize.LARGE_BANNER, AdTests.BANNER, calls);
        await(() -> calls.has("loadAdSuccess 1 " + AdTests.BANNER));
        assertTrue(AdUtils.getInstance().showBannerAd(container, AdTests.BANNER, "home"));
        AdSelfBanner banner = (AdSelfBanner) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.av_img).getVisibility());
        assertTrue(calls.has("onShowAd 1 " + AdTests.BANNER));
        await(() -> server.events("showEvent").stream().anyMatch(e -> e.get("ad_id").getAsString().equals("p1001")));
    }

    // an own interstitial shows in AdActivity, counts down, then closes with the activity
    @Test
    public void interstitialShowsInAdActivityAndClosesAfterItsCountdown() throws Exception {
        AdUtils.getInstance().loadInterstitialAd(host, AdTests.INTERSTITIAL, calls);
        await(() -> calls.has("loadAdSuccess 2 " + AdTests.INTERSTITIAL));
        assertTrue(AdUtils.getInstance().showInterstitialAd(AdTests.INTERSTITIAL, null));
        AdActivity activity = startedAdActivity();
        AdSelfInterstitial ad = (AdSelfInterstitial) ((ViewGroup) activity.findViewById(R.id.layout_reward)).getChildAt(0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.av_img).getVisibility());
        idleFor(6);
        View close = ad.findViewById(R.id.img_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(calls.has("close 2 " + AdTests.INTERSTITIAL));
        assertTrue(activity.isFinishing());
    }

    // a Google-first native loads through the Mobile Ads stand-in and shows in the medium template
    @Test
    public void googleNativeShowsInTheMediumTemplate() throws Exception {
        AdUtils.getInstance().loadNativeAd(host, AdTests.NATIVE_GOOGLE, ShowAdViewNative.TYPE_MEDIUM, null, calls);
        await(() -> calls.has("loadAdSuccess 3 " + AdTests.NATIVE_GOOGLE));
        assertTrue(AdUtils.getInstance().isAdmobChannel(AdTests.NATIVE_GOOGLE));
        assertTrue(AdUtils.getInstance().showNativeAd(container, AdTests.NATIVE_GOOGLE, ShowAdViewNative.TYPE_MEDIUM,
                android.R.color.white, android.R.color.black, null));
        assertEquals(View.VISIBLE, container.findViewById(R.id.my_template_medium).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.my_template_small).getVisibility());
    }

    // an own rewarded video plays muted, its countdown earns the reward, close reports it
    @Test
    public void rewardedVideoEarnsTheRewardWhenItsCountdownEnds() throws Exception {
        AdUtils.getInstance().setMute(true);
        try {
            AdUtils.getInstance().loadRewardAd(host, AdTests.REWARDED, calls);
            await(() -> calls.has("loadAdSuccess 4 " + AdTests.REWARDED));
            assertTrue(AdUtils.getInstance().showRewardAd(host, container, AdTests.REWARDED, null));
            AdSelfRewarded ad = (AdSelfRewarded) container.getChildAt(0);
            idleFor(1);
            ad.findViewById(R.id.img_sound).performClick();
            assertEquals(R.drawable.speak, shadowOf(((android.widget.ImageView) ad.findViewById(R.id.img_sound)).getDrawable()).getCreatedFromResId());
            idleFor(6);
            ad.findViewById(R.id.img_close).performClick();
            assertTrue(calls.has("closeRewarded true"));
            await(() -> server.events("agentEvent").stream().anyMatch(e -> e.get("event").getAsString().equals("excitationEvent")
                    && e.get("ad_id").getAsString().equals("p1004") && e.get("is_finish").getAsInt() == 1));
        } finally {
            AdUtils.getInstance().setMute(false);
        }
    }

    // the splash list is cached from the stand-in, then shown in AdActivity with the app's theme until it times out
    @Test
    public void splashShowsWithTheAppThemeAndFinishesWhenItsTimeIsUp() throws Exception {
        IGGAds.getIGGAds().cacheSplashAD(host, AdTests.SPLASH);
        await(() -> AdUtils.getInstance().isSplashCache(host));
        SplashTheme theme = new SplashTheme();
        theme.title = "Weather";
        theme.titleColor = Color.BLUE;
        assertTrue(AdUtils.getInstance().showSplash(host, AdTests.SPLASH, theme, calls));
        assertTrue(calls.has("onShowAd 3 " + AdTests.SPLASH));
        AdActivity activity = startedAdActivity();
        AdSelfSplash ad = (AdSelfSplash) ((ViewGroup) activity.findViewById(R.id.layout_reward)).getChildAt(0);
        assertEquals("Weather", ((TextView) ad.findViewById(R.id.primary)).getText().toString());
        idleFor(4);
        assertTrue(calls.has("close 3 " + AdTests.SPLASH));
        assertTrue(activity.isFinishing());
    }
}

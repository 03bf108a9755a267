package com.syvitia.android.ad;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.android.ad.view.show.AdActivity;
import com.syvitia.weather.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdChainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdTests.Calls calls = new AdTests.Calls();

    @Before
    public void setUp() throws Exception {
        AdTests.initAds();
    }

    // Google fails (no unit code), the server has no own ad: the backup ad of the type stands in and shows
    @Test
    public void failedChainFallsBackToTheBackupAdOfItsType() throws Exception {
        AdUtils.getInstance().loadInterstitialAd(context, AdTests.NO_FILL, calls);
        await(() -> calls.has("loadAdSuccess 2 " + AdTests.NO_FILL));
        assertTrue(AdUtils.getInstance().showInterstitialAd(AdTests.NO_FILL, null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        BaseView ad = (BaseView) ((ViewGroup) activity.findViewById(R.id.layout_reward)).getChildAt(0);
        assertEquals("b2001", ad.adListItem.getPoster_id());
    }

    @Test
    public void failedChainWithoutBackupReportsTheFailure() throws Exception {
        AdUtils.getInstance().loadBannerAd(context, AdSize.BANNER, AdTests.BANNER_NO_FILL, calls);
        await(() -> calls.has("loadAdFail 1 " + AdTests.BANNER_NO_FILL));
        assertFalse(AdUtils.getInstance().isLoadedAd(AdTests.BANNER_NO_FILL));
        FrameLayout container = new FrameLayout(context);
        AdUtils.getInstance().showBannerAd(container, AdTests.BANNER_NO_FILL, null);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void positionsWithoutConfigOrOfAnotherTypeFailToSetUp() {
        AdUtils.getInstance().loadBannerAd(context, AdSize.BANNER, 1234, calls);
        assertTrue(calls.has("initAdFail 1 1234 -10002"));
        AdUtils.getInstance().loadInterstitialAd(context, AdTests.BANNER, calls);
        assertTrue(calls.has("initAdFail 2 " + AdTests.BANNER + " -10003"));
    }
}

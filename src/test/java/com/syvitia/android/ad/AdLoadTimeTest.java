package com.syvitia.android.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

// The library's own clock reads become Robolectric's clock, which the test moves. In this class loader the library
// starts uninitialised, so this class holds a single test.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syvitia.android.ad")
public class AdLoadTimeTest {

    @Test
    public void positionsWaitForInitAndLoadsExpireAfterTwentySeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdTests.Calls calls = new AdTests.Calls();
        AdUtils.getInstance().loadNativeAd(context, AdTests.NATIVE_GOOGLE, calls);
        assertTrue(calls.has("initAdFail 3 " + AdTests.NATIVE_GOOGLE + " -10001"));

        // past the library's 30-minute config throttle
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        AdTests.initAds();
        AdUtils.getInstance().loadNativeAd(context, AdTests.NATIVE_GOOGLE, calls);
        assertTrue(AdUtils.getInstance().isAdLoading(AdTests.NATIVE_GOOGLE));
        assertFalse(AdUtils.getInstance().isAdLoadedFail(AdTests.NATIVE_GOOGLE));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        assertTrue(AdUtils.getInstance().isAdLoadedFail(AdTests.NATIVE_GOOGLE));
    }
}

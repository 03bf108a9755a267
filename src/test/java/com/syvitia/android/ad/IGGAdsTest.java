package com.syvitia.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IGGAdsTest {

    // the Application starts the library; it stores the stand-in's positions in load order, and its backup ads
    @Test
    public void initStoresTheServerConfig() throws Exception {
        AdTests.initAds();
        Context context = RuntimeEnvironment.getApplication();
        SelfConfigListItem banner = Contrl.getConfigListItem(context, AdTests.BANNER);
        assertEquals(Contrl.TYPE_BANNER, banner.getType());
        List<SelfConfigListItemUnit> units = banner.getThird_ad_info();
        assertEquals(1, units.get(0).getKey());
        assertEquals(String.valueOf(AdTests.BANNER), units.get(0).getCode());
        assertEquals(2, units.get(1).getKey());
        // Google first with a switch to the own ad last
        SelfConfigListItem nativeGoogle = Contrl.getConfigListItem(context, AdTests.NATIVE_GOOGLE);
        assertEquals(2, nativeGoogle.getThird_ad_info().get(0).getKey());
        assertEquals(1, nativeGoogle.getThird_ad_info().get(1).getKey());
        assertEquals("http://127.0.0.1:18081/media/", SharedprefApi.getAdDomain(context));
        assertNotNull(Contrl.getBackupListConfig(context, String.valueOf(Contrl.TYPE_INTER)));
        assertTrue(IGGAds.getIGGAds().isInited());
    }
}

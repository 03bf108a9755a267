package com.syvitia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initResolvesTheAdvertisingIdSavesBothIdsAndCallsBack() throws Exception {
        String playServicesId = Executors.newSingleThreadExecutor()
                .submit(() -> AdvertisingIdClient.getAdvertisingIdInfo(context).getId()).get();
        List<DeviceIdManager.DeviceIdentity> results = new ArrayList<>();

        // nothing stored yet: resolved in the background, called back on the main thread
        DeviceIdManager.init(context, results::add);
        long deadline = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
        String savedAid = context.getSharedPreferences("IGG_Agent", Context.MODE_PRIVATE).getString("AdvertisingId", null);
        String savedDid = context.getSharedPreferences("igg_app_common", Context.MODE_PRIVATE).getString("igg_app_dud", null);
        assertEquals(playServicesId, savedAid);
        assertFalse(TextUtils.isEmpty(savedDid));
        assertEquals(savedAid, ReflectionHelpers.getField(results.get(0), "advertisingId"));
        assertEquals(savedDid, ReflectionHelpers.getField(results.get(0), "deviceId"));
        assertEquals(savedAid, DeviceIdManager.getAdvertisingId(context));

        // stored ids: answered at once, with the same pair
        DeviceIdManager.init(context, results::add);
        assertEquals(2, results.size());
        assertEquals(savedAid, ReflectionHelpers.getField(results.get(1), "advertisingId"));
        assertEquals(savedDid, ReflectionHelpers.getField(results.get(1), "deviceId"));
    }
}

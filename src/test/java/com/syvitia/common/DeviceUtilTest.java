package com.syvitia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void forgetCachedId() throws Exception {
        Field cached = DeviceUtil.class.getDeclaredField("cachedId");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void deviceIdIsDerivedOnceAndReadBackFromItsStores() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetCachedId();

        String id = DeviceUtil.getDeviceId(context);
        assertTrue(id, id.matches("[0-9a-f]{32}"));

        forgetCachedId();
        assertEquals(id, DeviceUtil.computeDeviceId(context, false));

        // without the preference the internal file still holds it
        forgetCachedId();
        context.getSharedPreferences("igg_app_common", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(id, DeviceUtil.computeDeviceId(context, false));

        // without the preference and the internal file the external file still holds it
        forgetCachedId();
        context.getSharedPreferences("igg_app_common", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(new File(context.getFilesDir(), "app_common_info").delete());
        assertEquals(id, DeviceUtil.computeDeviceId(context, false));
    }

    @Test
    public void spaceIsEnoughOnlyForWhatFitsInTheFreeSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256);
        assertTrue(DeviceUtil.hasEnoughSpace(100 * 1024));
        assertFalse(DeviceUtil.hasEnoughSpace(50 * 1024 * 1024));
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(DeviceUtil.isNetworkConnected(context));
        assertTrue(DeviceUtil.isWifiConnected(context));
        assertEquals(4, DeviceUtil.getNetworkType(context));

        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DeviceUtil.isNetworkConnected(context));
        assertEquals(0, DeviceUtil.getNetworkType(context));
    }
}

package com.syvitia.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void readsTheVersionFromTheManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1.0.0", AppInfo.getVersionName(context));
        assertEquals(1, AppInfo.getVersionCode(context));
    }
}

package com.syvitia.android.weather.ui.setting.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private UpdateDialog show(int forceUpdate, int versionUnder) {
        UpdateInfo info = new UpdateInfo();
        info.info = new UpdateInfo.Info();
        info.info.content = "Faster radar";
        info.info.force_update = forceUpdate;
        info.info.version_under = versionUnder;
        return UpdateDialog.showDialog(activity, info);
    }

    @Test
    public void optionalUpdateOpensTheStorePageOrIsPutOff() {
        UpdateDialog dialog = show(2, 0);
        assertEquals("Faster radar", ((TextView) dialog.findViewById(R.id.updateContent)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btnUpdateNow).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.appsinnova.android.weather", web.getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        dialog.findViewById(R.id.btnUpdateNow).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.appsinnova.android.weather", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        dialog.findViewById(R.id.btnUpdateLater).performClick();
        assertFalse(dialog.isShowing());
    }

    // with no store app and no browser, update-now opens nothing and the dialog stays
    @Test
    public void updateNowWithNothingToOpenTheStorePage() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UpdateDialog dialog = show(2, 0);
        dialog.findViewById(R.id.btnUpdateNow).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        UpdateDialog dialog = show(4, 0);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUpdateLater).getVisibility());
        // 3 forces only builds older than version_under (this build is version 1)
        assertFalse(shadowOf(show(3, 2)).isCancelable());
        assertTrue(shadowOf(show(3, 1)).isCancelable());
    }
}

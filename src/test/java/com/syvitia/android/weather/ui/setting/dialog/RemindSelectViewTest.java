package com.syvitia.android.weather.ui.setting.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.setting.RemindSettingActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class RemindSelectViewTest {
    private RemindSettingActivity activity;
    private Dialog dialog;

    @Before
    public void openChooser() {
        ConfigMng.setRemindType(1);
        activity = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        activity.findViewById(R.id.remindTypeLayout).performClick();
        dialog = ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void pickedTypeNeedsThePopupPermissionThenIsSaved() {
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.ll_normal);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_auth).getVisibility());

        click(R.id.btnConfirm);
        assertEquals(1, ConfigMng.getRemindType());
        assertTrue(dialog.isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.btnConfirm);
        assertEquals(0, ConfigMng.getRemindType());
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.remind_txt_normal), ((TextView) activity.findViewById(R.id.remindType)).getText());
    }

    @Test
    public void lessNeedsNoPermissionAndCancelPicksNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.ll_less);
        click(R.id.btnConfirm);
        assertEquals(2, ConfigMng.getRemindType());

        dialog.show();
        click(R.id.ll_force);
        click(R.id.btnCancel);
        assertEquals(2, ConfigMng.getRemindType());
        assertFalse(dialog.isShowing());
    }
}

package com.syvitia.android.weather.ui.setting.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindSelectViewTest {
    private Activity activity;
    private final List<Integer> picked = new ArrayList<>();
    private RemindSelectView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigMng.setRemindType(1);
        view = new RemindSelectView(activity, picked::add);
        view.dialog = new Dialog(activity);
        view.dialog.setContentView(view);
        view.dialog.show();
    }

    @Test
    public void pickedTypeNeedsThePopupPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        view.findViewById(R.id.ll_normal).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_auth).getVisibility());

        view.findViewById(R.id.btnConfirm).performClick();
        assertTrue(picked.isEmpty());
        assertTrue(view.dialog.isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        view.findViewById(R.id.btnConfirm).performClick();
        assertEquals(List.of(0), picked);
        assertFalse(view.dialog.isShowing());
    }

    @Test
    public void lessNeedsNoPermissionAndCancelPicksNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        view.findViewById(R.id.ll_less).performClick();
        view.findViewById(R.id.btnConfirm).performClick();
        assertEquals(List.of(2), picked);

        view.dialog.show();
        view.findViewById(R.id.ll_force).performClick();
        view.findViewById(R.id.btnCancel).performClick();
        assertEquals(List.of(2), picked);
        assertFalse(view.dialog.isShowing());
    }
}

package com.syvitia.android.weather.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.main.model.MapSetRefreshEvent;
import com.syvitia.android.weather.utils.MapSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapSettingActivityTest {
    private final List<MapSetRefreshEvent> refreshes = new ArrayList<>();

    @Subscribe
    public void onRefresh(MapSetRefreshEvent event) {
        refreshes.add(event);
    }

    private ActivityController<MapSettingActivity> open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapSettingActivity.class).putExtra("index", tab);
        return Robolectric.buildActivity(MapSettingActivity.class, intent).setup();
    }

    private static void toggle(MapSettingActivity activity, int id) {
        CompoundButton button = activity.findViewById(id);
        button.setPressed(true);
        button.performClick();
    }

    @Test
    public void choicesAreSavedForTheMapWhichRefreshesOnClose() {
        ActivityController<MapSettingActivity> controller = open(0);
        MapSettingActivity activity = controller.get();
        activity.findViewById(R.id.layerRadarCloudLayout).performClick();
        toggle(activity, R.id.swWarnWinter);
        toggle(activity, R.id.swWarnHeat);
        ((SeekBar) activity.findViewById(R.id.cloudAlphaBar)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.loopRateBar)).setProgress(2);
        ((SeekBar) activity.findViewById(R.id.fpsBar)).setProgress(2);
        activity.findViewById(R.id.btnBase).performClick();
        activity.findViewById(R.id.baseDarkLayout).performClick();

        assertEquals(2, MapSettings.getRadarSource());
        assertTrue(MapSettings.isWinterWarnOn());
        assertTrue(MapSettings.isTropicWarnOn());
        assertFalse(MapSettings.isFloodWarnOn());
        assertEquals(70, MapSettings.getRadarAlpha());
        assertEquals(2, MapSettings.getPlaySpeed());
        assertEquals(8, MapSettings.getFrameCount());
        assertEquals(2, MapSettings.getMapStyle());

        assertEquals(activity.getString(R.string.radar_txt_set),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.title_bar_up).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(activity.isFinishing());
        assertEquals(1, refreshes.size());
        // the screen shows what was saved when it opens again
        MapSettingActivity again = open(1).get();
        assertTrue(((CompoundButton) again.findViewById(R.id.swWarnWinter)).isChecked());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.cloudAlphaBar)).getProgress());
    }

    @Test
    public void lightningDistanceIsSetOnItsOwnScreen() {
        MapSettingActivity activity = open(0).get();
        activity.findViewById(R.id.lightningDistanceNotiLayout).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        SettingMoreActivity distance = Robolectric.buildActivity(SettingMoreActivity.class, more).setup().get();
        ((RadioGroup) distance.findViewById(R.id.distanceGroup)).check(20);

        assertEquals(20, MapSettings.getLightningDistance());
        assertEquals(activity.getString(R.string.radar_txt_km, "20"),
                ((TextView) activity.findViewById(R.id.lightningDistanceNoti)).getText().toString());
    }

    @Test
    public void proLayersSendFreeUsersToTheSubscriptionPage() {
        MapSettingActivity activity = open(0).get();
        int source = MapSettings.getRadarSource();
        activity.findViewById(R.id.layerTempPrepLayout).performClick();
        assertEquals(source, MapSettings.getRadarSource());
        assertEquals(SubscribePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        toggle(activity, R.id.swLightningShow);
        assertFalse(((CompoundButton) activity.findViewById(R.id.swLightningShow)).isChecked());
        assertFalse(MapSettings.isLightningOn());
        assertEquals(SubscribePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.syvitia.weather.core.module.system;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.LocaleList;

import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/** H5 ConfigMng, H6 CountryModule, H7 RedCntModule, H8 UpdateModule. */
@RunWith(RobolectricTestRunner.class)
public class SystemModulesTest {

    @Test
    public void temperatureUnitFollowsThePlaceUntilChosen() {
        PlaceItem place = new PlaceItem();
        place.id = 3;
        place.country = "us";
        WeatherCore.getInstance().getPlaceModule().setCurrItem(place);
        ConfigMng.getInstance().removeKey(ConfigMng.KEY_UNIT_TEMP);
        assertEquals(2, ConfigMng.getTempUnit());
        ConfigMng.setTempUnit(1);
        assertEquals(1, ConfigMng.getTempUnit());
        // a random reminder time is drawn once and then kept
        assertEquals(ConfigMng.getKeySettingRemindTimeMorning(), ConfigMng.getKeySettingRemindTimeMorning());
    }

    @Test
    public void countriesComeFromTheAsset() {
        CountryModule countries = WeatherCore.getInstance().getCountryModule();
        assertEquals("GB", countries.quickMatchByCode("+44").region);
        assertEquals("123", countries.removeCountryCode("+44123"));
        assertNull(countries.quickMatchByRegion("XX"));
        LocaleList saved = LocaleList.getDefault();
        try {
            // the preferred locale decides
            LocaleList.setDefault(new LocaleList(Locale.FRANCE, Locale.US));
            assertEquals("FR", countries.getCurrentCountry().region);
        } finally {
            LocaleList.setDefault(saved);
        }
    }

    @Test
    public void redDotsAreKeptAndSettingOneNotifies() {
        RedCntModule red = WeatherCore.getInstance().getRedCntModule();
        red.setDeviceRedcnt(RedCntModule.KEY_MAP_APPWIDGET_HINT, true);
        assertTrue(red.getDeviceRedcnt(RedCntModule.KEY_MAP_APPWIDGET_HINT));
        List<String> notified = new ArrayList<>();
        red.addListener(notified::add);
        red.setRedcnt(RedCntModule.KEY_MAINMENUGIFT_HINT, true);
        red.setRedcnt(RedCntModule.KEY_APPWIDGET_HINT, false);
        // no login: user id 0
        assertEquals(1, notified.size());
        assertEquals(RedCntModule.KEY_MAINMENUGIFT_HINT + "0", notified.get(0));
        assertTrue(red.getRedcnt(RedCntModule.KEY_MAINMENUGIFT_HINT));
        assertFalse(red.getRedcnt(RedCntModule.KEY_APPWIDGET_HINT));
    }

    @Test
    public void updateCheckGetsTheVersionInfo() throws Exception {
        StandInServers.start();
        try {
            AtomicReference<UpdateInfo> result = new AtomicReference<>();
            WeatherCore.getInstance().getUpdateModule().updateVersion(new HttpApiCallBack<UpdateInfo>(null) {
                @Override
                public void onResult(int errCode, String msg, UpdateInfo parsed) {
                    result.set(parsed);
                }
            });
            await(() -> result.get() != null);
            // the stand-in's version 2 is newer than the app's 1
            assertEquals(2, result.get().info.force_update);
            assertTrue(result.get().info.content.startsWith("Version 1.1"));
        } finally {
            StandInServers.stop();
        }
    }
}

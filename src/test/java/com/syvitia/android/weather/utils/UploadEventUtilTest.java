package com.syvitia.android.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** H9: a buy event is queued under its own name and under the aggregates it maps to. */
@RunWith(RobolectricTestRunner.class)
public class UploadEventUtilTest {

    @Test
    public void buyEventIsQueuedWithItsAggregates() {
        // remind times far from now, so the events take the short delay
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 6) % 24;
        ConfigMng.setKeySettingRemindTimeMorning(hour, 0);
        ConfigMng.setKeySettingRemindTimeNight(hour, 30);

        UploadEventUtil.reportBuyEvent(47);

        List<String> queued = new ArrayList<>();
        for (ReportEventInfo info : WeatherCore.getInstance().getReportEventModule().getAllReportEventInfoList(3)) {
            queued.add(info.getEventContent());
        }
        assertEquals(3, queued.size());
        assertTrue(queued.toString(), queued.toString().contains("ad_remove_buy")
                && queued.toString().contains("subscribe_buy") && queued.toString().contains("guide_buy"));
    }
}

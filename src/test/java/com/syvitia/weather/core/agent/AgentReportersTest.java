package com.syvitia.weather.core.agent;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.syvitia.libs.base.preference.PreferenceUtils;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.statistics.StatisticsServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.module.system.ReportEventModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H9: the reporters the app's callers hand to the statistics agent. */
@RunWith(RobolectricTestRunner.class)
public class AgentReportersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    private static boolean sent(String text) {
        for (JsonArray batch : StatisticsServer.batches()) {
            if (batch.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    // the register event marks itself reported, a resent record leaves the queue, the using time goes as given
    @Test
    public void immediateReportsReachTheServer() {
        ConfigMng.setKeyRegisterReportSuccess(false);
        StatisticsAgent.getInstance().onEvent(new RegisterEvent(1, 2));
        await(ConfigMng::getKeyRegisterReportSuccess);
        assertTrue(sent("\"register_type\":2"));

        ReportEventModule reports = WeatherCore.getInstance().getReportEventModule();
        String body = "[{\"event\":\"clientBehavior\",\"behavior_id\":\"resent\"}]";
        reports.insertReportEventInfo(new ReportEventInfo(7001L, body, 5));
        StatisticsAgent.getInstance().onEvent(new TagReReportEvent(body, 7001L));
        await(() -> reports.getAllReportEventInfoList(5).isEmpty());
        assertTrue(sent("\"resent\""));

        StatisticsAgent.getInstance().onEvent(new TagUseTime(context, 42));
        await(() -> sent("\"duration\":42"));
    }

    // a load event within the hour of the last upload waits in the preferences; after it, it is submitted
    @Test
    public void loadSuccessWaitsForTheHour() {
        PreferenceUtils.removeKey(context, "BEHAVIOR_CONTENT_NEW");
        ConfigMng.setKeyLastUploadLoadSuccessTime(System.currentTimeMillis() / 1000);
        StatisticsAgent.getInstance().onEvent(new LoadSuccessClick("map_loaded"));
        assertTrue(PreferenceUtils.getString(context, "BEHAVIOR_CONTENT_NEW", "").contains("map_loaded"));

        ConfigMng.setKeyLastUploadLoadSuccessTime(System.currentTimeMillis() / 1000 - 2 * 60 * 60);
        StatisticsAgent.getInstance().onEvent(new LoadSuccessClick("radar_loaded"));
        assertFalse(PreferenceUtils.getString(context, "BEHAVIOR_CONTENT_NEW", "").contains("radar_loaded"));
        assertEquals(System.currentTimeMillis() / 1000, ConfigMng.getKeyLastUploadLoadSuccessTime(), 5);
    }
}

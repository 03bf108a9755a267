package com.syvitia.weather.core.module.system;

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
import com.syvitia.weather.core.agent.LoadSuccessClick;
import com.syvitia.weather.core.agent.RegisterEvent;
import com.syvitia.weather.core.agent.TagClick;
import com.syvitia.weather.core.agent.TagCrashError;
import com.syvitia.weather.core.agent.TagReReportEvent;
import com.syvitia.weather.core.agent.TagUseTime;
import com.syvitia.weather.core.dao.model.ReportEventInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** H9: events go to the statistics server, through the REPORT_EVENT_INFO queue when held back. */
@RunWith(RobolectricTestRunner.class)
public class ReportEventModuleTest {
    private final ReportEventModule reports = WeatherCore.getInstance().getReportEventModule();

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    /** The first batch the statistics server kept that holds the text. */
    private static String awaitBatch(String text) {
        String[] found = new String[1];
        await(() -> {
            for (JsonArray batch : StatisticsServer.batches()) {
                found[0] = batch.toString().contains(text) ? batch.toString() : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void shortDelayedClicksGoOutTogetherAndLeaveTheQueue() {
        new TagClick("tap_a").reportAfterShort();
        new TagClick("tap_b").reportAfterShort();
        assertEquals(2, reports.getAllReportEventInfoList(3).size());

        String batch = awaitBatch("tap_a");
        assertTrue(batch, batch.startsWith("[{\"event\":\"clientBehavior\"") && batch.contains("tap_b"));
        await(() -> reports.getAllReportEventInfoList(-1).isEmpty());
    }

    @Test
    public void anErrorReportSentWhileTheServerIsDownIsStoredOnceAndRetried() throws Exception {
        StandInServers.stop();
        TagCrashError.reportError("while down");
        await(() -> !reports.getAllReportEventInfoList(0).isEmpty());
        // the first retry, a second later, fails too; the next comes two seconds after it
        Thread.sleep(1500);
        StandInServers.start();
        assertTrue(awaitBatch("while down").contains("clientException"));
        List<ReportEventInfo> stored = reports.getAllReportEventInfoList(0);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getEventContent().contains("while down"));
    }

    @Test
    public void theStartSendsWhatEarlierRunsLeft() {
        reports.insertReportEventInfo(new ReportEventInfo(null, "[{\"event\":\"clientBehavior\",\"behavior_id\":\"left\"}]", 0));
        WeatherCore.getInstance().init(RuntimeEnvironment.getApplication());
        awaitBatch("\"left\"");
        await(() -> WeatherCore.getInstance().getReportEventModule().getAllReportEventInfoList(-1).isEmpty());
    }

    // the reporters the app's callers hand to the statistics agent: the register event marks itself reported, a
    // resent record leaves the queue, the using time goes as given
    @Test
    public void immediateReportersReachTheServer() {
        ConfigMng.setKeyRegisterReportSuccess(false);
        StatisticsAgent.getInstance().onEvent(new RegisterEvent(1, 2));
        await(ConfigMng::getKeyRegisterReportSuccess);
        awaitBatch("\"register_type\":2");

        String body = "[{\"event\":\"clientBehavior\",\"behavior_id\":\"resent\"}]";
        reports.insertReportEventInfo(new ReportEventInfo(7001L, body, 5));
        StatisticsAgent.getInstance().onEvent(new TagReReportEvent(body, 7001L));
        await(() -> reports.getAllReportEventInfoList(5).isEmpty());
        awaitBatch("\"resent\"");

        StatisticsAgent.getInstance().onEvent(new TagUseTime(RuntimeEnvironment.getApplication(), 42));
        awaitBatch("\"duration\":42");
    }

    // a load event within the hour of the last upload waits in the preferences; after it, it is submitted
    @Test
    public void loadSuccessWaitsForTheHour() {
        Context context = RuntimeEnvironment.getApplication();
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

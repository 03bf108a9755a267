package com.syvitia.weather.core.module.system;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.statistics.StatisticsServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.agent.TagClick;
import com.syvitia.weather.core.agent.TagCrashError;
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
}

package com.syvitia.libs.statistics;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertTrue;

import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.statistics.StatisticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H10: queued events are uploaded in a batch; a batch that fails while the server is down is sent again. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @Test
    public void queuedEventsAreUploadedOnceTheServerIsBack() throws Exception {
        StandInServers.stop();
        StatisticsManager manager = StatisticsManager.getInstance();
        StatisticsAgent.getInstance().onEvent("queued_a");
        StatisticsAgent.getInstance().onEvent("queued_b");
        // queued (which resets the failure count) on the manager's thread, then sent and failed
        manager.scheduler.submit(() -> { }).get();
        await(() -> manager.failureCount > 0);
        // the retries come half a second apart, three at most
        StandInServers.start();
        try {
            await(() -> manager.uploadManager.database.getCount() == 0);
            String sent = StatisticsServer.batches().toString();
            assertTrue(sent, sent.contains("{\"event\":\"queued_a\",\"timestamp\":") && sent.contains("{\"event\":\"queued_b\""));
        } finally {
            StandInServers.stop();
        }
    }
}

package com.syvitia.libs.statistics;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static com.syvitia.weather.core.CoreTestSupport.awaitRequest;
import static org.junit.Assert.assertTrue;

import com.syvitia.weather.core.CoreTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** H10: queued events are uploaded in a batch, a refused batch is sent again up to three times. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @Test
    public void queuedEventsAreUploadedAndARefusedBatchRetried() throws Exception {
        MockWebServer server = CoreTestSupport.startServer(CoreTestSupport.STATISTICS_PORT);
        final AtomicInteger batches = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean ours = request.getBody().clone().readUtf8().contains("queued_a");
                // refused three times, then taken
                return new MockResponse().setBody(ours && batches.incrementAndGet() <= 3 ? "{\"code\":1}" : "{\"code\":0}");
            }
        });
        try {
            StatisticsAgent.getInstance().onEvent("queued_a");
            StatisticsAgent.getInstance().onEvent("queued_b");
            String body = awaitRequest(server, "queued_a");
            assertTrue(body, body.contains("{\"event\":\"queued_b\",\"timestamp\":"));
            for (int i = 0; i < 3; i++) {
                awaitRequest(server, "queued_a");
            }
            // taken: the batch leaves the event database
            await(() -> StatisticsManager.getInstance().uploadManager.database.getCount() == 0);
            assertTrue(batches.get() == 4);
        } finally {
            server.shutdown();
        }
    }
}

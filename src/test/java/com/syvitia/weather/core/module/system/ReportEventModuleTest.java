package com.syvitia.weather.core.module.system;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static com.syvitia.weather.core.CoreTestSupport.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitia.weather.core.CoreTestSupport;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** H9: events go to the statistics server, through the REPORT_EVENT_INFO queue when held back. */
@RunWith(RobolectricTestRunner.class)
public class ReportEventModuleTest {
    private MockWebServer server;
    private final ReportEventModule reports = WeatherCore.getInstance().getReportEventModule();

    @Before
    public void setUp() throws Exception {
        server = CoreTestSupport.startServer(CoreTestSupport.STATISTICS_PORT);
        // the server refuses error reports "fail", takes the rest
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean refuse = request.getBody().clone().readUtf8().contains("fail");
                return new MockResponse().setBody(refuse ? "{\"code\":500}" : "{\"code\":0}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void shortDelayedClicksGoOutTogetherAndLeaveTheQueue() throws Exception {
        new TagClick("tap_a").reportAfterShort();
        new TagClick("tap_b").reportAfterShort();
        assertEquals(2, reports.getAllReportEventInfoList(3).size());

        String body = awaitRequest(server, "tap_a");
        assertTrue(body, body.startsWith("[{\"event\":\"clientBehavior\"") && body.contains("tap_b"));
        await(() -> reports.getAllReportEventInfoList(-1).isEmpty());
    }

    @Test
    public void aFailedErrorReportIsStoredOnceAndRetried() throws Exception {
        TagCrashError.reportError("fail once");
        awaitRequest(server, "fail once");
        // the retry comes a second later, with the same body
        awaitRequest(server, "fail once");
        await(() -> !reports.getAllReportEventInfoList(0).isEmpty());
        List<ReportEventInfo> stored = reports.getAllReportEventInfoList(0);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getEventContent().contains("clientException"));
    }

    @Test
    public void theStartSendsWhatEarlierRunsLeft() throws Exception {
        reports.insertReportEventInfo(new ReportEventInfo(null, "[{\"event\":\"clientBehavior\",\"behavior_id\":\"left\"}]", 0));
        WeatherCore.getInstance().init(RuntimeEnvironment.getApplication());
        awaitRequest(server, "left");
        await(() -> WeatherCore.getInstance().getReportEventModule().getAllReportEventInfoList(-1).isEmpty());
    }
}

package com.syvitia.weather.core.module;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.syvitia.weather.core.CoreTestSupport;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** H1: module calls go through RestService to the backend setting and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestModuleTest {
    private MockWebServer server;
    private final AtomicReference<Object[]> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = CoreTestSupport.startServer(CoreTestSupport.BACKEND_PORT);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private <T> HttpApiCallBack<T> callback() {
        return new HttpApiCallBack<T>(null) {
            @Override
            public void onResult(int errCode, String msg, T parsed) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(new Object[]{errCode, msg, parsed});
            }
        };
    }

    @Test
    public void loginReachesTheBackendAndTheCallbackGetsTheParsedReply() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user\":{\"id\":42,\"name\":\"Ann\",\"email\":\"ann@mail.example\"},\"token\":\"tok\"}}"));
        WeatherCore.getInstance().getLoginModule().login("ann@mail.example", "digest", callback());
        await(() -> result.get() != null);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST /user/login HTTP/1.1", request.getRequestLine());
        assertEquals("{\"email\":\"ann@mail.example\",\"password\":\"digest\"}", request.getBody().readUtf8());
        assertNull(request.getHeader("email"));
        assertEquals(0, result.get()[0]);
        LoginInfo info = (LoginInfo) result.get()[2];
        assertEquals("tok", info.token);
        assertEquals(42, info.user.getId());
    }

    @Test
    public void anErrorCodeAndAnUnreachableServerReachTheCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1003,\"msg\":\"wrong password\"}"));
        WeatherCore.getInstance().getLoginModule().login("ann@mail.example", "bad", callback());
        await(() -> result.get() != null);
        assertEquals(1003, result.get()[0]);
        assertEquals("wrong password", result.get()[1]);
        assertNull(result.get()[2]);

        result.set(null);
        server.shutdown();
        WeatherCore.getInstance().getUpdateModule().updateVersion(callback());
        await(() -> result.get() != null);
        assertEquals(-1, result.get()[0]);
    }

    @Test
    public void nullParametersStayOutAndRelativePathsResolve() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"list\":[{\"id\":7,\"name\":\"Here\"}]}}"));
        // a location without address parts, as the map sends it
        WeatherCore.getInstance().getWeatherModule().getLocationOneSelf(22.5, 114.1, null, null, null, null, null, callback());
        await(() -> result.get() != null);
        assertEquals("{\"lat\":22.5,\"lon\":114.1}", server.takeRequest().getBody().readUtf8());
        assertEquals("Here", ((CityInfoListRs) result.get()[2]).list.get(0).name);

        result.set(null);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"realtime\":{\"temp\":{\"value\":21.5}}}}"));
        WeatherCore.getInstance().getWeatherModule().getWeatherData(7, 22.5, 114.1, callback());
        await(() -> result.get() != null);
        assertEquals("/v1/weather/data", server.takeRequest().getPath());
        assertEquals(21.5, ((WeatherDataRs) result.get()[2]).realtime.temp.value, 0);
    }
}

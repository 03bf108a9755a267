package com.syvitia.weather.core.module;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.syvitia.stubs.StandInServers;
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

/** H1: module calls go through RestService to the backend setting (the stand-in) and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestModuleTest {
    private final AtomicReference<Object[]> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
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

    /** The next answer: error code, message, parsed data. */
    private Object[] answer() {
        await(() -> result.get() != null);
        return result.getAndSet(null);
    }

    @Test
    public void aRegisteredAccountLogsInAndTheCallbackGetsTheParsedReply() throws Exception {
        WeatherCore.getInstance().getRegisterModule().register("ann@mail.example", "digest", callback());
        LoginInfo registered = (LoginInfo) answer()[2];
        WeatherCore.getInstance().getLoginModule().login("ann@mail.example", "digest", callback());
        Object[] login = answer();
        assertEquals(0, login[0]);
        LoginInfo info = (LoginInfo) login[2];
        assertEquals(registered.user.getId(), info.user.getId());
        assertEquals("ann@mail.example", info.user.getEmail());
        assertFalse(info.token.isEmpty());
    }

    @Test
    public void anErrorCodeAndAnUnreachableServerReachTheCallback() throws Exception {
        WeatherCore.getInstance().getLoginModule().login("nobody@mail.example", "digest", callback());
        Object[] refused = answer();
        assertEquals(2002, refused[0]);
        assertEquals("no account with this email", refused[1]);
        assertNull(refused[2]);

        StandInServers.stop();
        WeatherCore.getInstance().getUpdateModule().updateVersion(callback());
        assertEquals(-1, answer()[0]);
    }

    @Test
    public void nullParametersStayOutAndRelativePathsResolve() {
        // a location without address parts, as the map sends it
        WeatherCore.getInstance().getWeatherModule().getLocationOneSelf(22.5, 114.1, null, null, null, null, null, callback());
        CityInfoListRs near = (CityInfoListRs) answer()[2];
        assertEquals("Hong Kong", near.list.get(0).name);

        WeatherCore.getInstance().getWeatherModule().getWeatherData(near.list.get(0).id, 22.5, 114.1, callback());
        WeatherDataRs weather = (WeatherDataRs) answer()[2];
        assertEquals(near.list.get(0).id, weather.id);
        assertNotNull(weather.realtime.temp.value);
    }
}

package com.syvitia.weather.core.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.UserWealthInfo;
import com.syvitia.weather.core.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H2: a login's session is kept (database rows, token, wealth info) until logout. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    @Test
    public void registerSuccessKeepsTheSessionUntilLogout() {
        UserModule users = WeatherCore.getInstance().getUserModule();
        LoginInfo info = new Gson().fromJson(
                "{\"user\":{\"id\":42,\"name\":\"\",\"email\":\"ann@mail.example\",\"photo\":\"p.png\"},\"token\":\"tok\"}",
                LoginInfo.class);
        users.registerSuccess(info);

        // an empty name falls back to the email
        assertEquals("ann@mail.example", WeatherCore.getInstance().getCurrAccountInfo().getUserName());
        assertEquals("p.png", WeatherCore.getInstance().getCurrAccountInfo().getUserAvatar());
        assertEquals("42", users.getUserId());
        assertEquals(42, AppUtils.getUserId());
        assertEquals("tok", users.getKeyToken());
        UserWealthInfo wealth = new UserWealthInfo();
        wealth.pro_expire = 1;
        users.saveWealthInfo(wealth);
        assertEquals(1, users.getCurrWealthInfo().pro_expire);

        users.loginOut();
        assertNull(WeatherCore.getInstance().getCurrAccountInfo());
        assertEquals("", users.getKeyToken());
        assertNull(users.getCurrWealthInfo());
        // a second login replaces the stored rows of the same account
        users.registerSuccess(info);
        assertEquals("42", WeatherCore.getInstance().getCurrAccountInfo().getUserId());
    }
}

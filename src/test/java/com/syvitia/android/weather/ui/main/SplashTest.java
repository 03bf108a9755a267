package com.syvitia.android.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.QuestionList;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/**
 * A1 and A2: the splash from the launcher on a later launch, its countdown and its server picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void laterLaunch() throws Exception {
        HomeRun.freshSettings();
        HomeRun.startServers();
        ConfigMng.setFirstLaunch(false);
    }

    @After
    public void close() {
        HomeRun.closeAll();
    }

    private static LoadingActivity splash() {
        return Robolectric.buildActivity(LoadingActivity.class, HomeRun.launcherIntent()).setup().get();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // "Skip Ns" counts down; a tap, or the end of the countdown, opens home; a splash ad loaded by then
    // ends the splash at once and is shown over home by the ad-buffer screen
    @Test
    public void countdownTapOrLoadedAdOpensHome() throws Exception {
        LoadingActivity tapped = splash();
        TextView countdown = tapped.findViewById(com.syvitia.weather.core.R.id.tv_countdown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches(tapped.getString(R.string.we_btn_skip) + " [1-9]s"));
        countdown.performClick();
        assertEquals(MainHomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(tapped.isFinishing());

        AdUtils.getInstance().clearCacheByUnitid(AdUnitIds.LOADING_INTERSTITIAL);
        LoadingActivity waited = splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(waited.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(waited.isFinishing());
        assertEquals(MainHomeActivity.class.getName(), next().getComponent().getClassName());

        HomeRun.waitFor(() -> AdUtils.getInstance().isLoadedAd(AdUnitIds.LOADING_INTERSTITIAL));
        while (next() != null) {
            // what the splashes opened meanwhile
        }
        assertTrue(splash().isFinishing());
        // the last started first: the ad-buffer over home
        assertEquals(LoadingAdsActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(MainHomeActivity.class.getName(), next().getComponent().getClassName());
    }

    // a launcher start into a running task restarts home on huawei and honor devices, else just closes
    @Test
    public void launcherReentryRestartsHomeOnHuaweiOnly() {
        ShadowBuild.setBrand("HONOR");
        ActivityController<LoadingActivity> reentry = Robolectric.buildActivity(LoadingActivity.class, HomeRun.launcherIntent());
        shadowOf(reentry.get()).setIsTaskRoot(false);
        reentry.create();
        Intent home = next();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());

        ShadowBuild.setBrand("google");
        reentry = Robolectric.buildActivity(LoadingActivity.class, HomeRun.launcherIntent());
        shadowOf(reentry.get()).setIsTaskRoot(false);
        reentry.create();
        assertTrue(reentry.get().isFinishing());
        assertEquals(null, next());
    }

    // the picked server is saved and the API goes to its setting; the next splash shows it, fixed
    @Test
    public void pickedServerIsSavedAndUsed() throws Exception {
        LoadingActivity first = splash();
        ((RadioButton) first.findViewById(R.id.chk_ip_qa)).performClick();
        assertEquals(33, ConfigMng.getInstance().loadIntKey(ConfigMng.KEY_CURR_IP_STATUS, 0));
        first.findViewById(R.id.btn_ok).performClick();
        QuestionList[] answer = new QuestionList[1];
        WeatherCore.getInstance().getWeatherModule().getQuestionInfo(new HttpApiCallBack<QuestionList>(null) {
            @Override
            public void onResult(int errCode, String msg, QuestionList questions) {
                answer[0] = questions;
            }
        });
        HomeRun.waitFor(() -> answer[0] != null);

        LoadingActivity again = splash();
        RadioButton qa = again.findViewById(R.id.chk_ip_qa);
        assertTrue(qa.isChecked());
        assertFalse(qa.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.btn_ok).getVisibility());
    }
}

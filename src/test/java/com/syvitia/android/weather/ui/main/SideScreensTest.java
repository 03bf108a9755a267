package com.syvitia.android.weather.ui.main;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.weather.ui.login.RegistActivity;
import com.syvitia.android.weather.ui.main.locationdialog.LocationServiceDialog;
import com.syvitia.android.weather.ui.main.model.LotteryJs;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.LotteryInfo;
import com.syvitia.weather.core.module.model.PayConfirmRs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The screens the home screen and its notices open besides the map: radar page, lottery page,
 * subscription hint, ad-buffer splash and the location-service dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    /** The ad server runs and the library the Application started holds its config. */
    static void startAds() throws Exception {
        AdServer.start();
        await(() -> IGGAds.getIGGAds().isInited() && Contrl.getAdConfig(RuntimeEnvironment.getApplication()) != null);
    }

    // the radar page shows the current place, zooms in and out (not below 3), relocates and closes; a free
    // user sees its native ad with the ad's texts and the remove-ads button beside it
    @Test
    public void radarPageZoomsOnTheCurrentPlace() throws Exception {
        startAds();
        WeatherCore.getInstance().getPlaceModule().setCurrItem(HomeRun.london());
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        View adArea = radar.findViewById(R.id.layout_ad_view);
        await(() -> ((ViewGroup) adArea.findViewById(R.id.adView)).getChildCount() > 0);
        TextView headline = adArea.findViewById(R.id.my_template_small).findViewById(R.id.primary);
        assertFalse(headline.getText().toString().isEmpty());
        assertEquals(View.VISIBLE, adArea.findViewById(R.id.removeBtn).getVisibility());
        ShadowWebView web = shadowOf((WebView) radar.findViewById(R.id.wb_windy));
        assertEquals("https://www.windy.com/?51.5074,-0.1278,5", web.getLastLoadedUrl());
        radar.findViewById(R.id.zoomIn).performClick();
        assertTrue(web.getLastLoadedUrl().endsWith(",6"));
        for (int i = 0; i < 5; i++) {
            radar.findViewById(R.id.zoomOut).performClick();
        }
        assertTrue(web.getLastLoadedUrl().endsWith(",3"));
        radar.findViewById(R.id.fl_location).performClick();
        assertTrue(web.getLastLoadedUrl().endsWith(",5"));
        radar.findViewById(R.id.close_radar).performClick();
        assertTrue(radar.isFinishing());
    }

    // with no current place the radar page loads nothing and does not leave its waiting dialog showing
    @Test
    public void radarPageWithoutAPlaceHidesItsWaitingDialog() {
        Robolectric.buildActivity(RadarActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting == null || !waiting.isShowing());
    }

    // the lottery page's "APW" asks for ads; the page hears the ad's events, or a timeout, by PW.adCallback
    @Test
    public void lotteryPageHearsAdEventsAndTimeouts() throws Exception {
        startAds();
        LotteryActivity.lotteryInfo = new LotteryInfo();
        LotteryActivity.lotteryInfo.url = "https://lottery.invalid/draw";
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        ShadowWebView web = shadowOf(lottery.webView);
        assertEquals("https://lottery.invalid/draw", web.getLastLoadedUrl());
        LotteryJs page = (LotteryJs) web.getJavascriptInterface("APW");

        page.showAd("2", "draw-1", 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:PW.adCallback({"));
        assertTrue(web.getLastLoadedUrl().contains("\"uuid\":\"draw-1\"") && web.getLastLoadedUrl().contains("\"event\":\"timeout\""));

        await(() -> AdUtils.getInstance().isLoadedAd(AdUnitIds.LOTTERY_REWARD));
        page.showAd("4", "draw-2", 10000);
        await(() -> web.getLastLoadedUrl().contains("\"uuid\":\"draw-2\""));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"event\":\"closeRewarded\""));
    }

    // after a purchase a user without an account is offered to bind one; the host closes with the dialog
    @Test
    public void subscriptionHintOffersTheAccountBinding() {
        ActivityController<SubsHintDialogActivity> unpaid = Robolectric.buildActivity(SubsHintDialogActivity.class,
                new Intent().putExtra("type", 1)).setup();
        assertTrue(unpaid.get().isFinishing());

        PayConfirmRs wealth = new PayConfirmRs();
        wealth.pro_expire = 1;
        wealth.pro_expire_time = System.currentTimeMillis() / 1000 + 30 * 86400;
        WeatherCore.getInstance().getUserModule().saveWealthInfo(wealth);
        SubsHintDialogActivity.launch(RuntimeEnvironment.getApplication(), 1);
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubsHintDialogActivity hint = Robolectric.buildActivity(SubsHintDialogActivity.class, launched).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(hint.getString(R.string.premium_txt_rights), ((TextView) dialog.findViewById(R.id.confirm_title)).getText().toString());
        dialog.findViewById(R.id.confirm_ok).performClick();
        assertTrue(hint.isFinishing());
        assertEquals(RegistActivity.class.getName(), shadowOf(hint).getNextStartedActivity().getComponent().getClassName());
    }

    // the ad-buffer splash counts down and, in its last seconds, shows the loaded splash interstitial and closes
    @Test
    public void adBufferShowsTheSplashInterstitial() throws Exception {
        startAds();
        AdUtils.getInstance().loadInterstitialAd(RuntimeEnvironment.getApplication(), AdUnitIds.LOADING_INTERSTITIAL, null);
        await(() -> AdUtils.getInstance().isLoadedAd(AdUnitIds.LOADING_INTERSTITIAL));
        LoadingAdsActivity buffer = Robolectric.buildActivity(LoadingAdsActivity.class).setup().get();
        TextView countdown = buffer.findViewById(com.syvitia.weather.core.R.id.tv_countdown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(buffer.isFinishing());
        assertNull(shadowOf(buffer).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(countdown.getText().toString().startsWith(buffer.getString(R.string.we_btn_skip) + " "));
        assertTrue(buffer.isFinishing());
    }

    // the location-service dialog's search button and back key cancel (its open button: MapFragmentTest)
    @Test
    public void locationServiceDialogReportsTheChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        LocationServiceDialog.LocationDialogCallback callback = new LocationServiceDialog.LocationDialogCallback() {
            @Override
            public void onClick() {
                calls.append("open;");
            }

            @Override
            public void onCancel() {
                calls.append("cancel;");
            }
        };
        LocationServiceDialog dialog = LocationServiceDialog.showDialog(host);
        dialog.callback = callback;
        dialog.findViewById(R.id.btnSearch).performClick();
        dialog = LocationServiceDialog.showDialog(host);
        dialog.callback = callback;
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel;cancel;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}

package com.syvitia.android.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.appsinnova.android.weather.R;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.maps.GoogleMap;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.pay.SubscribeRadarActivity;
import com.syvitia.android.weather.ui.feedback.FeedbackSettingActivity;
import com.syvitia.android.weather.ui.feedback.QuestionActivity;
import com.syvitia.android.weather.ui.main.fragment.ForecastWeatherDetailFragment;
import com.syvitia.android.weather.ui.main.fragment.MapFragment;
import com.syvitia.android.weather.ui.main.model.PopRemoveAds;
import com.syvitia.android.weather.ui.main.model.PurchaseEvent;
import com.syvitia.android.weather.ui.main.model.ShowUnsupportedHintEvent;
import com.syvitia.android.weather.ui.main.model.WeatherTypeEvent;
import com.syvitia.android.weather.ui.place.PlaceListActivity;
import com.syvitia.android.weather.ui.search.SearchActivity;
import com.syvitia.android.weather.ui.setting.RemindSettingActivity;
import com.syvitia.android.weather.ui.setting.SettingActivity;
import com.syvitia.android.weather.ui.weekday.WeekdayActivity;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.stubs.backend.BackendServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.PlaceModule;
import com.syvitia.weather.core.module.model.PayConfirmRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The home screen as the launcher opens it (after the first launch), on the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void newInstall() throws Exception {
        HomeRun.freshSettings();
    }

    @After
    public void closeHome() {
        HomeRun.closeAll();
    }

    private MainHomeActivity openHome() throws Exception {
        return HomeRun.openHome(HomeRun.london());
    }

    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the home screen started on its own
        }
    }

    // home shows the map page, takes the frequent questions, the pay items and the newer version; with the
    // hurricane notices on, a storm on the map is notified, and the notice opens the map at it
    @Test
    public void homeOpensOnTheMapWithItsServerData() throws Exception {
        ConfigMng.getInstance().saveBooleanKey("key_map_set_hurricane_noti", true);
        MainHomeActivity home = openHome();
        MapFragment map = (MapFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(map.getView());
        HomeRun.waitFor(() -> QuestionActivity.firstQuestion != null && !home.payItems.isEmpty());
        HomeRun.waitFor(() -> HomeRun.dialogTexts().toString().contains("Version 1.1:"));

        NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        HomeRun.waitFor(() -> shadowOf(notices).getNotification(999120) != null);
        Intent tap = shadowOf(shadowOf(notices).getNotification(999120).contentIntent).getSavedIntent();
        assertEquals("notification_action_to_typhoon_alert", tap.getAction());
        home.onNewIntent(tap);
        assertTrue(MapSettings.isHurricaneOn());
        Field googleMap = MapFragment.class.getDeclaredField("googleMap");
        googleMap.setAccessible(true);
        GoogleMap shown = (GoogleMap) googleMap.get(map);
        HomeRun.waitFor(() -> Math.abs(shown.getCameraPosition().target.latitude - 51.5074) > 1);
    }

    // the home screen routes its intents' actions and extras to their screens
    @Test
    public void intentsRouteToTheirScreens() throws Exception {
        MainHomeActivity home = openHome();
        clearStarted();
        Object[][] routes = {
                {new Intent("enter_app_action_subs"), SubscribePageActivity.class},
                {new Intent("notification_action_popad").putExtra("enter_app_from_popad", "04"), WeekdayActivity.class},
                {new Intent("notification_action_popad").putExtra("enter_app_from_popad", "09"), SubscribeRadarActivity.class},
                {new Intent("notification_action_popad").putExtra("enter_app_from_popad", "10"), AppWidgetGuideActivity.class},
                {new Intent("notification_action_to_remind_set"), RemindSettingActivity.class},
                {new Intent("notification_action_to_ongoing_remind_set"), SettingActivity.class},
                {new Intent("notification_action_to_lottery"), LotteryActivity.class},
        };
        for (Object[] route : routes) {
            home.onNewIntent((Intent) route[0]);
            assertEquals(((Intent) route[0]).getAction(), ((Class<?>) route[1]).getName(), nextScreen());
        }
        home.onNewIntent(new Intent("push").putExtra("enter_app_from_type", "enter_app_from_push")
                .putExtra("type", "1").putExtra("push_type", "push_pay").putExtra("currency", "$").putExtra("price", "4.99"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // the home buttons: add or go back to a city, widgets, radar, places, search, vip
    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainHomeActivity home = openHome();
        clearStarted();
        int[][] buttons = {{R.id.fl_user}, {R.id.tv_city}, {R.id.fl_search}, {R.id.fl_vip}, {R.id.fl_share}};
        Class<?>[] screens = {RadarActivity.class, PlaceListActivity.class, SearchActivity.class, SubscribePageActivity.class,
                AppWidgetGuideActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i][0]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }

        PlaceModule places = WeatherCore.getInstance().getPlaceModule();
        PlaceItem tokyo = HomeRun.city(107, "Tokyo", 35.6762, 139.6503);
        places.setCurrItem(tokyo);
        places.delPlaceItem(tokyo);
        places.setCurrItem(tokyo);
        home.findViewById(R.id.btnAddCity).performClick();
        assertTrue(places.isContainItem(tokyo));
        assertEquals(home.getString(R.string.search_toast_sucess), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btnBackCity).performClick();
        assertEquals("London", places.getCurrItem().city);

        for (int i = 0; places.getPlaceCacheList().size() < 5; i++) {
            places.addPlaceOnly(HomeRun.city(200 + i, "Place " + i, 10 + i, 10));
        }
        home.findViewById(R.id.btnAddCity).performClick();
        assertEquals(home.getString(R.string.city_txt_only, "5"), ShadowToast.getTextOfLatestToast());
    }

    // dialogs on a later launch: the shortcut offer, an order status change, the bind-account hint, remove-ads
    @Test
    public void laterLaunchOffersTheShortcutAndShowsOrderDialogs() throws Exception {
        ConfigMng.setFirstLaunch(false);
        ConfigMng.setKeyOldUserUpdateSubsBindHint(true);
        PayConfirmRs wealth = new PayConfirmRs();
        wealth.order_status = 2;
        wealth.item_id = "pw.vip.year.subsc2";
        wealth.pro_expire = 1;
        wealth.pro_expire_time = System.currentTimeMillis() / 1000 + 86400;
        WeatherCore.getInstance().getUserModule().saveWealthInfo(wealth);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(true);
        MainHomeActivity home = openHome();
        ShortcutManager shortcuts = home.getSystemService(ShortcutManager.class);
        assertEquals("shortcutId", shortcuts.getPinnedShortcuts().get(0).getId());

        List<String> shown = HomeRun.dialogTexts();
        assertTrue(shown.toString(), shown.contains(home.getString(R.string.account_txt_prevent)));
        assertTrue(shown.contains(home.getString(R.string.account_txt_your)));
        assertEquals("2", ConfigMng.getKeyUserOrderStatus());
    }

    // the splash's start-up settings: a free user's home pops the subscribe page once (popup 1); the rating card is on
    @Test
    public void startupSettingsPopTheSubscribePage() throws Exception {
        HomeRun.startServers();
        ConfigMng.setFirstLaunch(false);
        AppHelper.initInfo = null;
        Robolectric.buildActivity(LoadingActivity.class, HomeRun.launcherIntent()).setup();
        HomeRun.waitFor(() -> AppHelper.initInfo != null);
        assertEquals("open", ConfigMng.getScoreSwitchType());
        clearStarted();
        openHome();
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!popup.getComponent().getClassName().equals(SubscribePageActivity.class.getName())) {
            popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(39, popup.getIntExtra("source", 0));
        assertEquals(1, ConfigMng.getPopupStatusCount());
    }

    // the remove-ads offer, the weather animation of each condition
    @Test
    public void removeAdsOfferAndWeatherAnimation() throws Exception {
        MainHomeActivity home = openHome();
        EventBus.getDefault().post(new PopRemoveAds());
        HomeRun.waitFor(() -> HomeRun.dialogTexts().contains(home.getString(R.string.pay_txt_remove_ads)));

        EventBus.getDefault().post(new WeatherTypeEvent("rain"));
        WeatherDrawable rain = (WeatherDrawable) home.<android.widget.ImageView>findViewById(R.id.weatherAnimView).getDrawable();
        EventBus.getDefault().post(new WeatherTypeEvent("clear"));
        WeatherDrawable clear = (WeatherDrawable) home.<android.widget.ImageView>findViewById(R.id.weatherAnimView).getDrawable();
        assertNotSame(rain.getClass(), clear.getClass());
    }

    // a purchase asked of home goes through the store, and the server's check of it makes the user pro
    @Test
    public void purchaseAskedOfHomeIsCheckedByTheServer() throws Exception {
        MainHomeActivity home = openHome();
        HomeRun.waitFor(() -> !home.payItems.isEmpty());
        BillingClient.approveNextPurchase("GPA.0003", "token-home");
        EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 13));
        HomeRun.waitFor(WeatherUtils::isProActive);
    }

    // back from the background, home shows the app-open ad, and the next one loads
    @Test
    public void appOpenAdShowsWhenTheAppComesBack() throws Exception {
        ActivityController<MainHomeActivity> home = homeWithAnAppOpenAd();
        AdHelper ads = AdHelper.getInstance();
        AppOpenAd shown = ads.appOpenAd;
        home.pause().stop().restart().start().resume();
        HomeRun.waitFor(() -> ads.appOpenAd != shown && ads.isAdValid());
        home.pause().stop().destroy();
    }

    // turning the device rebuilds home but the app never left the screen, so no app-open ad shows
    @Test
    public void rotatingHomeShowsNoAppOpenAd() throws Exception {
        ActivityController<MainHomeActivity> home = homeWithAnAppOpenAd();
        AdHelper ads = AdHelper.getInstance();
        AppOpenAd loaded = ads.appOpenAd;
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loaded, ads.appOpenAd);
        home.pause().stop().destroy();
    }

    // home on London, once its app-open ad has loaded
    private static ActivityController<MainHomeActivity> homeWithAnAppOpenAd() throws Exception {
        HomeRun.startServers();
        WeatherCore.getInstance().getPlaceModule().setCurrItem(HomeRun.london());
        ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        HomeRun.waitFor(AdHelper.getInstance()::isAdValid);
        return home;
    }

    // back leaves the other screens and moves the app to the background, keeping home
    @Test
    public void backKeyKeepsHomeAndFinishesTheOthers() throws Exception {
        MainHomeActivity home = openHome();
        Activity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(radar.isFinishing());
        assertFalse(home.isFinishing());
    }

    // a tap on the map's weather sheet opens the place's forecast detail on home
    @Test
    public void weatherSheetOpensTheForecastDetail() throws Exception {
        MainHomeActivity home = openHome();
        ForecastWeatherDetailFragment.placeItem = null;
        home.findViewById(R.id.bottomWeatherView).performClick();
        HomeRun.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("bottomSheetDialog") != null);
        assertEquals("London", ForecastWeatherDetailFragment.placeItem.city);
    }

    // the unsupported hint leads to feedback, which reaches the server; the questions list the server's
    @Test
    public void feedbackAndQuestionsReachTheServer() throws Exception {
        openHome();
        clearStarted();
        EventBus.getDefault().post(new ShowUnsupportedHintEvent());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        Activity feedback = HomeRun.next();
        assertEquals(FeedbackSettingActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.feedbackContent)).setText("The radar stops at night");
        ((EditText) feedback.findViewById(R.id.feedbackEmail)).setText("me@example.com");
        feedback.findViewById(R.id.feedbackSubmit).performClick();
        HomeRun.waitFor(feedback::isFinishing);
        assertEquals("The radar stops at night", BackendServer.feedbacks().get(0).get("content"));

        feedback.findViewById(R.id.feedbackQuestion).performClick();
        Activity questions = HomeRun.next();
        ListView list = questions.findViewById(R.id.questionList);
        HomeRun.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
    }

    // Error path: without a network the home screen says so
    @Test
    public void noNetworkIsToldOnHome() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeRun.startServers();
        WeatherCore.getInstance().getPlaceModule().setCurrItem(HomeRun.london());
        ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        assertEquals(home.get().getString(R.string.we_toast_network), ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }
}

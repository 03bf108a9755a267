package com.syvitia.android.weather.pay;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.ad.AdIncludeSubscribeView;
import com.syvitia.android.weather.ui.main.model.PopRemoveAds;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private int removeAdsOffers;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    private static <T extends Activity> ActivityController<T> startedPage(Class<T> page) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Subscribe
    public void onRemoveAdsOffer(PopRemoveAds event) {
        removeAdsOffers++;
    }

    /** The subscribe page once it lists the subscriptions of /pay/item (the remove-ads item is not one). */
    private ActivityController<SubscribePageActivity> subscribePage() throws InterruptedException {
        SubscribePageActivity.start(host, false, 3, 43);
        ActivityController<SubscribePageActivity> page = startedPage(SubscribePageActivity.class);
        RecyclerView list = page.get().findViewById(R.id.payList);
        await(() -> list.getChildCount() == 2);
        return page;
    }

    // the page lists the items with their prices; the store's flow ends unpaid, and only a purchase the
    // test let the store make, checked by the server (/pay/check), makes the user premium, which hides the ads
    @Test
    public void subscribePageBuysThroughTheStoreAndOnlyTheServersCheckMakesThePremium() throws Exception {
        AdIncludeSubscribeView ads = new AdIncludeSubscribeView(host);
        host.setContentView(ads);
        ActivityController<SubscribePageActivity> page = subscribePage();
        assertEquals("Severe weather alerts", text(page.get(), R.id.privilege));
        RecyclerView list = page.get().findViewById(R.id.payList);
        View year = list.getChildAt(1);
        assertEquals("1 year", text(year, R.id.titleType));
        assertEquals("USD", text(year, R.id.unit));
        assertEquals("1.67", text(year, R.id.price));
        assertEquals("USD4.99", text(year, R.id.originPrice));
        assertEquals("Save 43%", text(year, R.id.discount));
        assertEquals("1 months", text(list.getChildAt(0), R.id.titleType));

        year.performClick();
        waitForToast("Purchase failed");
        assertFalse(WeatherUtils.isPremiumUser());
        assertFalse(page.get().isFinishing());

        BillingClient.approveNextPurchase("GPA.0001", "token-year");
        ShadowToast.reset();
        year.performClick();
        await(() -> page.get().isFinishing());
        assertTrue(WeatherUtils.isProActive());
        page.destroy();
        assertEquals(View.GONE, ads.getVisibility());
        AdHelper.showBannerAd(ads, AdUnitIds.BANNER, 2);
        assertEquals(View.GONE, ads.findViewById(R.id.removeBtn).getVisibility());
    }

    // the limited offer shows its prices and a five-minute countdown, offers the remove-ads item, and both its
    // buttons buy through the store
    @Test
    public void limitedOfferCountsDownAndBuysThroughTheStore() throws Exception {
        FcmPayAcitivty.launch(host, "$", "59.88", "19.99", "0", "2");
        ActivityController<FcmPayAcitivty> offer = startedPage(FcmPayAcitivty.class);
        FcmPayAcitivty activity = offer.get();
        assertEquals("Save 50%", text(activity, R.id.off));
        assertEquals("Was $59.88 per year", text(activity, R.id.begin_year));
        assertEquals("Now $19.99 per year", text(activity, R.id.only_year));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("03:5", text(activity, R.id.timer3) + text(activity, R.id.timer4) + ":" + text(activity, R.id.timer5));

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog removeAds = ShadowDialog.getLatestDialog();
        assertEquals("Only $4.99", ((TextView) removeAds.findViewById(R.id.confirm_content)).getText().toString());
        removeAds.findViewById(R.id.confirm_ok).performClick();
        waitForToast("Purchase failed");

        ShadowToast.reset();
        activity.findViewById(R.id.continue_btn).performClick();
        waitForToast("Purchase failed");
        assertFalse(WeatherUtils.isPremiumUser());
        offer.destroy();
    }

    // process death: the system rebuilds the offer from its launch intent after the app was killed, and the page
    // still shows the offer
    @Test
    public void offerRebuiltAfterProcessDeathStillShowsTheOffer() throws Exception {
        FcmPayAcitivty.launch(host, "$", "59.88", "19.99", "0", "2");
        Intent saved = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (String field : new String[] {"beginPrice", "onlyPrice", "mCurrency", "currencyPosition", "mType"}) {
            Field lost = FcmPayAcitivty.class.getDeclaredField(field);
            lost.setAccessible(true);
            lost.set(null, null);
        }
        ActivityController<FcmPayAcitivty> offer = Robolectric.buildActivity(FcmPayAcitivty.class, saved).setup();
        assertEquals("Save 50%", text(offer.get(), R.id.off));
        assertEquals("Now $19.99 per year", text(offer.get(), R.id.only_year));
        offer.destroy();
    }

    // no items: without the server the offer has nothing to buy, and closing it asks home for the remove-ads offer
    @Test
    public void offerWithoutItemsBuysNothingAndClosingAsksForTheRemoveAdsOffer() throws Exception {
        BackendServer.stop();
        FcmPayAcitivty.launch(host, "$", "59.88", "19.99", "1", "2");
        ActivityController<FcmPayAcitivty> offer = startedPage(FcmPayAcitivty.class);
        FcmPayAcitivty activity = offer.get();
        assertEquals("Now 19.99$ per year", text(activity, R.id.only_year));
        waitForToast("Network error, please try again later");
        ShadowToast.reset();
        activity.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.fl_close).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, removeAdsOffers);
        assertTrue(activity.isFinishing());
        offer.destroy();
    }

    // verification error: a purchase the store made but the server could not check leaves the user unpaid
    @Test
    public void purchaseTheServerCannotCheckLeavesTheUserUnpaid() throws Exception {
        ActivityController<SubscribePageActivity> page = subscribePage();
        BackendServer.stop();
        BillingClient.approveNextPurchase("GPA.0002", "token-month");
        ((RecyclerView) page.get().findViewById(R.id.payList)).getChildAt(0).performClick();
        waitForToast("Purchase failed");
        assertFalse(WeatherUtils.isPremiumUser());
        assertFalse(page.get().isFinishing());
        page.destroy();
    }
}

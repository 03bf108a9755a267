package com.syvitia.android.weather.ui.life_index;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.fragment.BreathFragment;
import com.syvitia.android.weather.ui.life_index.fragment.PollenFragment;
import com.syvitia.android.weather.ui.life_index.view.GddChartView;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.main.adapter.IndexLifeViewAdapter;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateEvent;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateRemoveEvent;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.stubs.backend.BackendServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.weather.WeatherModule;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The life-index screens, each started the way its card starts it, on the backend stand-in
 * (London, city 101).
 */
@RunWith(RobolectricTestRunner.class)
public class LifeIndexScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> updated = new ArrayList<>();
    private PlaceItem london;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(18080);
        london = new PlaceItem();
        london.id = 101;
        london.geoPoint = new PlaceItem.GeoPoint();
        london.geoPoint.x = 51.5074;
        london.geoPoint.y = -0.1278;
        WeatherCore.getInstance().getPlaceModule().setCurrItem(london);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        BackendServer.stop();
    }

    @Subscribe
    public void onEvent(LifeIndexDataUpdateEvent event) {
        updated.add(event.type);
    }

    @Subscribe
    public void onEvent(LifeIndexViewUpdateEvent event) {
        updated.add("cards saved");
    }

    @Subscribe
    public void onEvent(LifeIndexViewUpdateRemoveEvent event) {
        updated.add("card removed");
    }

    private WeatherModule weather() {
        return WeatherCore.getInstance().getWeatherModule();
    }

    private BaseLifeIndexInfo cached(String type) {
        return weather().getLifeIndexInfo(type, london.geoPoint.x, london.geoPoint.y);
    }

    /** The screen that the last start call asked for, created and shown. */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Fetches an index from the stand-in into the cache, as the screens do. */
    private void load(String type) throws InterruptedException {
        boolean[] done = {false};
        weather().getLifeIndexInfoWeb(type, london.id, london.geoPoint.x, london.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(null) {
            @Override
            public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs infoRs) {
                weather().saveLifeIndexInfo(type, london.geoPoint.x, london.geoPoint.y, infoRs.info);
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /** The row at a position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeCardsShowTheCachedIndicesOpenTheirScreensAndRemoveThemselves() throws Exception {
        for (String type : new String[]{"air", "breathing", "pollen", "degreeDays", "frost", "drivingDifficulty"}) {
            load(type);
        }
        // the home page's list: air, allergy, degree days, frost, driving, then the guide (-1)
        List<IndexManagerInfo> rows = new ArrayList<>();
        for (int id : new int[]{6, 7, 8, 9, 13, -1}) {
            rows.add(new IndexManagerInfo(id, true));
        }
        RecyclerView list = homeCards(rows);
        Activity host = (Activity) list.getContext();
        weather().saveCurrIndexListInfo(rows);

        View air = row(list, 0);
        assertEquals(String.valueOf(cached("air").globalairquality.airQualityIndex), text(air, R.id.num));
        air.findViewById(R.id.rootView).performClick();
        // a user without Pro is offered the subscription instead
        assertEquals(SubscribePageActivity.class.getName(), started(host));

        View allergy = row(list, 1);
        assertEquals(String.valueOf(cached("breathing").breathingIndex12hour.breathingIndex.get(0)), text(allergy, R.id.num));
        assertEquals(app.getString(R.string.allergy_txt_allergy2, " / " + cached("pollen").pollenForecast12hour.grassPollenCategory.get(0)),
                text(allergy, R.id.grassDesc));
        allergy.findViewById(R.id.btnDetail).performClick();
        assertEquals(AllergyIndexActivity.class.getName(), started(host));

        View gdd = row(list, 2);
        assertEquals(String.valueOf(cached("degreeDays").degreeDaysIndex24hour.growingDegreeDays.get(0)), text(gdd, R.id.num));
        gdd.findViewById(R.id.btnDetail).performClick();
        assertEquals(GddActivity.class.getName(), started(host));

        View frost = row(list, 3);
        assertEquals(app.getString(R.string.module_txt_module4), text(frost, R.id.title));
        frost.findViewById(R.id.btnDetail).performClick();
        Intent frostScreen = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonLifeIndexActivity.class.getName(), frostScreen.getComponent().getClassName());
        assertEquals("frost", frostScreen.getStringExtra("type"));

        row(list, 4).findViewById(R.id.rootView).performClick();
        assertEquals(DriveIndexActivity.class.getName(), started(host));

        View guide = row(list, 5);
        assertEquals(app.getString(R.string.index_txt_indices, "7"), text(guide, R.id.restNum));
        guide.findViewById(R.id.btnIndexSetting).performClick();
        assertEquals(IndexManagerActivity.class.getName(), started(host));

        // the frost card's menu removes it from the saved cards
        row(list, 3).findViewById(R.id.fl_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_remove).performClick();
        for (IndexManagerInfo info : weather().getCurrIndexListInfo()) {
            assertEquals(info.id != 9, info.isAdd);
        }
        assertTrue(updated.contains("card removed"));
    }

    // only the breathing index is cached yet: the home page's allergy card shows it
    @Test
    public void allergyCardShowsTheBreathingIndexWithoutPollen() throws Exception {
        load("breathing");
        RecyclerView list = homeCards(new ArrayList<>(List.of(new IndexManagerInfo(7, true))));
        assertEquals(String.valueOf(cached("breathing").breathingIndex12hour.breathingIndex.get(0)), text(row(list, 0), R.id.num));
    }

    // the home page's life-index cards for these rows, in a list on a screen of their own
    private static RecyclerView homeCards(List<IndexManagerInfo> rows) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        IndexLifeViewAdapter adapter = new IndexLifeViewAdapter() { };
        list.setAdapter(adapter);
        adapter.setData(rows);
        return list;
    }

    private static List<Integer> ids(List<IndexManagerInfo> infos, boolean added) {
        List<Integer> ids = new ArrayList<>();
        for (IndexManagerInfo info : infos) {
            if (info.isAdd == added) {
                ids.add(info.id);
            }
        }
        return ids;
    }

    @Test
    public void indexManagerAddsRemovesAndOrdersCardsAndSavesThem() throws Exception {
        // in use: 9, 6, 3, 0; the others can be added, in id order
        List<IndexManagerInfo> saved = new ArrayList<>();
        for (int id : new int[]{9, 6, 3, 0}) {
            saved.add(new IndexManagerInfo(id, true));
        }
        for (int id : new int[]{1, 2, 4, 5, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17}) {
            saved.add(new IndexManagerInfo(id, false));
        }
        weather().saveCurrIndexListInfo(saved);
        IndexManagerActivity.start(app);
        IndexManagerActivity activity = open(IndexManagerActivity.class);
        RecyclerView using = activity.findViewById(R.id.usingRecyclerView);
        RecyclerView addable = activity.findViewById(R.id.addRecyclerView);
        assertEquals(app.getResources().getStringArray(R.array.index_card_names)[9], text(row(using, 0), R.id.name));

        // a Pro index (8) is not added for a user without Pro: a subscription is offered
        row(addable, 5).performClick();
        assertEquals(app.getString(R.string.pro_txt_fail), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
        assertEquals(4, using.getAdapter().getItemCount());

        // 1 joins the cards in use: free ones by id, then the Pro ones in their order
        row(addable, 0).performClick();
        // a long press puts 3 back, in front of the addable ones
        row(using, 2).performLongClick();
        activity.findViewById(R.id.fl_finish).performClick();
        List<IndexManagerInfo> now = weather().getCurrIndexListInfo();
        assertEquals(List.of(0, 1, 9, 6), ids(now, true));
        assertEquals(List.of(3, 2, 4, 5, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17), ids(now, false));
        assertTrue(updated.contains("cards saved"));
        // Pro cards kept without Pro: the subscription is offered once more, and either answer closes
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonIndexScreenLoadsTheIndexAndShowsIt() throws Exception {
        CommonLifeIndexActivity.start(app, "frost");
        CommonLifeIndexActivity activity = open(CommonLifeIndexActivity.class);
        await(() -> updated.contains("frost"));
        BaseLifeIndexInfo info = cached("frost");
        Object[] display = WeatherUtils.getLifeIndexDisplay(app, info);
        assertEquals(display[0], text(activity, R.id.typeTitle));
        assertEquals(display[2], text(activity, R.id.typeDesc));
        assertEquals(app.getString(R.string.module_txt_module4), text(activity, R.id.title_bar_title));
    }

    @Test
    public void driveScreenListsTheComingHours() throws Exception {
        DriveIndexActivity.start(app);
        DriveIndexActivity activity = open(DriveIndexActivity.class);
        await(() -> updated.contains("drivingDifficulty"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the stand-in gives 48 hours from this one; the screen keeps 24
        assertEquals(24, list.getAdapter().getItemCount());
        int first = cached("drivingDifficulty").drivingDifficultyIndex1hour.drivingDifficultyIndex.get(0);
        assertEquals(app.getString(WeatherUtils.getDrivingDifficultyStringRes(first)), text(activity, R.id.typeDesc));
    }

    @Test
    public void degreeDaysScreenChartsThreeFiveAndSevenDays() throws Exception {
        GddActivity.start(app);
        GddActivity activity = open(GddActivity.class);
        await(() -> updated.contains("degreeDays"));
        ViewGroup pager = activity.findViewById(R.id.pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        Set<Integer> days = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            days.add(((ViewGroup) pager.getChildAt(i).findViewById(R.id.line_bot)).getChildCount());
            assertTrue(pager.getChildAt(i) instanceof GddChartView);
        }
        assertEquals(Set.of(3, 5, 7), days);
    }

    @Test
    public void allergyScreenFillsTheBreathingAndPollenTabs() throws Exception {
        AllergyIndexActivity.start(app);
        AllergyIndexActivity activity = open(AllergyIndexActivity.class);
        await(() -> updated.contains("breathing") && updated.contains("pollen"));
        View breath = null;
        View pollen = null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BreathFragment) {
                breath = fragment.getView();
            } else if (fragment instanceof PollenFragment) {
                pollen = fragment.getView();
            }
        }
        assertNotNull(breath);
        assertNotNull(pollen);
        BaseLifeIndexInfo.PollenIndexInfo pollenInfo = cached("pollen").pollenForecast12hour;
        assertEquals(String.valueOf(cached("breathing").breathingIndex12hour.breathingIndex.get(0)),
                ((TextView) breath.findViewById(R.id.num)).getText().toString());
        assertEquals(app.getString(R.string.allergy_txt_allergy1, " / " + pollenInfo.treePollenCategory.get(0)),
                ((TextView) pollen.findViewById(R.id.treeDesc)).getText().toString());
        // one line a day
        assertEquals(pollenInfo.fcstValid.size() / 2, ((ViewGroup) pollen.findViewById(R.id.forecastList)).getChildCount());
    }

    // the user turns the allergy screen: its breathing tab still shows the cached breathing index
    @Test
    public void allergyScreenKeepsTheBreathingIndexWhenTurned() throws Exception {
        load("breathing");
        load("pollen");
        AllergyIndexActivity.start(app);
        ActivityController<AllergyIndexActivity> screen =
                Robolectric.buildActivity(AllergyIndexActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen.recreate();
        View breath = null;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BreathFragment) {
                breath = fragment.getView();
            }
        }
        assertEquals(String.valueOf(cached("breathing").breathingIndex12hour.breathingIndex.get(0)), text(breath, R.id.num));
    }

    @Test
    public void airQualityScreenShowsTheIndex() throws Exception {
        AirQualityActivity.start(app);
        AirQualityActivity activity = open(AirQualityActivity.class);
        await(() -> updated.contains("air"));
        assertEquals(String.valueOf(cached("air").globalairquality.airQualityIndex), text(activity, R.id.num));
        assertEquals(cached("air").globalairquality.airQualityCategory, text(activity, R.id.airLevel));
    }

    @Test
    public void cachedIndexIsFetchedAgainOnlyOnceItIsFromAnEarlierDay() throws Exception {
        BaseLifeIndexInfo fresh = new BaseLifeIndexInfo();
        fresh.travelIndex12hour = new BaseLifeIndexInfo.TravelIndexInfo();
        fresh.travelIndex12hour.fcstValid = List.of(System.currentTimeMillis() / 1000);
        fresh.travelIndex12hour.leisureTravelIndex = List.of(7);
        weather().saveLifeIndexInfo("travel", london.geoPoint.x, london.geoPoint.y, fresh);
        CommonLifeIndexActivity.start(app, "travel");
        CommonLifeIndexActivity activity = open(CommonLifeIndexActivity.class);
        // today's data is shown as it is, with no request (which would show the waiting dialog)
        assertEquals(app.getString(R.string.index_txt_level, "7"), text(activity, R.id.typeTitle));
        assertNull(ShadowDialog.getLatestDialog());

        fresh.travelIndex12hour.fcstValid = List.of(System.currentTimeMillis() / 1000 - 24 * 3600);
        weather().saveLifeIndexInfo("travel", london.geoPoint.x, london.geoPoint.y, fresh);
        CommonLifeIndexActivity.start(app, "travel");
        open(CommonLifeIndexActivity.class);
        assertNotNull(ShadowDialog.getLatestDialog());
        await(() -> updated.contains("travel"));
        assertTrue(cached("travel").travelIndex12hour.fcstValid.size() > 1);
    }

    @Test
    public void withoutACurrentPlaceNothingIsAsked() throws Exception {
        WeatherCore.getInstance().getPlaceModule().delPlaceItem(london);
        CommonLifeIndexActivity.start(app, "frost");
        CommonLifeIndexActivity activity = open(CommonLifeIndexActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", text(activity, R.id.typeTitle));
    }
}

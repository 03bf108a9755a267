package com.syvitia.android.weather.desk_widget.choose.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.AppWidgetManagerActivity;
import com.syvitia.android.weather.desk_widget.DesktopWidgetTest;
import com.syvitia.android.weather.desk_widget.WidgetChooseAdapter;
import com.syvitia.android.weather.desk_widget.WidgetConfigManager;
import com.syvitia.android.weather.desk_widget.provider.NormalWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.StarProvider;
import com.syvitia.android.weather.desk_widget.provider.WatchProvider;
import com.syvitia.android.weather.desk_widget.receiver.AppWidgetAutoAddReceiver;
import com.syvitia.android.weather.ui.main.AppWidgetGuideActivity;
import com.syvitia.android.weather.utils.UserInfoHelper;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.CoreTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** F2: the style screens save the chosen style and update their widget; the widget manager and guide. */
@RunWith(RobolectricTestRunner.class)
public class WidgetChooseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        DesktopWidgetTest.cacheLondonWeather();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    private <T extends BaseWidgetChooseDialogActivity> T configure(Class<T> screen, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // the two built-in styles and the four of /widget/list
        CoreTestSupport.await(() -> ((ViewGroup) activity.findViewById(R.id.ll_styles)).getChildCount() == 6);
        return activity;
    }

    @Test
    public void choosingAStyleSavesItAndUpdatesTheWidget() {
        int id = widgets.createWidget(NormalWidgetProvider.class, R.layout.view_weather_normal_widget);
        NormalWidgetChooseActivity screen = configure(NormalWidgetChooseActivity.class, id);
        // the stand-in's style 2: dark text on white
        ((ViewGroup) screen.findViewById(R.id.ll_styles)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(2, WidgetConfigManager.getInstance().getWidgetInfo(id).id);
        TextView temp = widgets.getViewFor(id).findViewById(R.id.temp);
        assertEquals(Color.parseColor("#ff212121"), temp.getCurrentTextColor());
    }

    @Test
    public void paidStylesNeedProAndLeavingDropsTheWidget() {
        int id = widgets.createWidget(StarProvider.class, R.layout.view_star_widget);
        StarWidgetChooseActivity screen = configure(StarWidgetChooseActivity.class, id);
        ((ViewGroup) screen.findViewById(R.id.ll_styles)).getChildAt(0).performClick();

        assertEquals(app.getString(R.string.widgets_txt_pro_only), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void guideAndManagerLeadToAddingAWidget() {
        AppWidgetGuideActivity guide = Robolectric.buildActivity(AppWidgetGuideActivity.class).setup().get();
        assertTrue(UserInfoHelper.isWidgetGuideShown());
        guide.findViewById(R.id.btn_widget_manager).performClick();
        AppWidgetManagerActivity manager = Robolectric.buildActivity(AppWidgetManagerActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();

        // /widget/resource: the watch style (row 1) is free, the star style (row 0) is paid
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        CoreTestSupport.await(() -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.isPayWidget).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.isPayWidget).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn1).performClick();
        Intent watch = shadowOf(manager).getNextStartedActivity();
        assertEquals(WatchWidgetChooseActivity.class.getName(), watch.getComponent().getClassName());

        // the home screen listens for the placed widget
        app.registerReceiver(new AppWidgetAutoAddReceiver(),
                new IntentFilter("com.syvitia.android.weather.desk_widget.receiver.AppWidgetAutoAddReceiver"));
        widgets.setRequestPinAppWidgetSupported(true);
        WatchWidgetChooseActivity screen = Robolectric.buildActivity(WatchWidgetChooseActivity.class, watch).setup().get();
        screen.findViewById(R.id.btn_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, WatchProvider.class)).length);
        assertEquals(app.getString(R.string.widgets_txt_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizePagerShowsTheFourSizesThenTheLargeOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new WidgetChooseAdapter());
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getChildCount());
        assertEquals(View.INVISIBLE, pager.getChildAt(1).findViewById(R.id.weatherLayout2).getVisibility());
    }
}

/*
 * Shows the degree-days index as charts in three tabs covering 3, 5 and 7 days. onCreate builds
 * the titles, reads the cached "degreeDays" index for the current place and builds the pager from
 * it; when the cache is expired or missing it fetches from the web, caches a successful result,
 * rebuilds the pager and posts a LifeIndexDataUpdateEvent. gddIndexInfo is shared state:
 * setupPager creates a GddAdapter whose constructor reads it into each chart, so it must be
 * assigned before each setupPager call.
 */
package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.view.GddChartView;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.app.framework.wl.ui.widget.IndexViewPager;
import com.syvitia.app.framework.wl.ui.widget.PagerSlidingTabStrip;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.life_index.model.GddIndexInfo;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

public class GddActivity extends BaseActivity {

    private String[] titles;
    private PagerSlidingTabStrip tabStrip;
    private IndexViewPager pager;

    public static void start(Context context) {
        Intent intent = new Intent(context, GddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdd);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }
        titleBar.setTitle(R.string.module_txt_module3);
        titleBar.setBackClickFinish(this);
        tabStrip = findViewById(R.id.tab);

        pager = findViewById(R.id.pager);
        // One format string filled with the day count; the array length sets the page count, and
        // the order must match createChart, where positions 0, 1, 2 map to 3, 5, 7 days.
        titles = new String[3];
        titles[0] = getString(R.string.gdd_txt_day1, "3");
        titles[1] = getString(R.string.gdd_txt_day1, "5");
        titles[2] = getString(R.string.gdd_txt_day1, "7");

        PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (null != placeItem && null != placeItem.geoPoint) {
            BaseLifeIndexInfo baseLifeIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("degreeDays", placeItem.geoPoint.x, placeItem.geoPoint.y);
            // Cached data builds the pager at once; an expired copy is still shown while a refresh
            // runs.
            if (null != baseLifeIndexInfo && null != baseLifeIndexInfo.degreeDaysIndex24hour) {
                gddIndexInfo = baseLifeIndexInfo.degreeDaysIndex24hour;
                setupPager();
                if (WeatherUtils.isLifeIndexExpired(baseLifeIndexInfo, "degreeDays")) {
                    // 获取网上生活指数信息
                    WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("degreeDays", placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, new HttpApiCallBack(getLifecycleBinder()) {
                        @Override
                        public final void onResult(int errType, String errMsg, Object result) {
                            BaseLifeIndexInfoRs infoRs = (BaseLifeIndexInfoRs) result;
                            if (errType == 0) {
                                // On success (errType 0) the response is cached at the same
                                // coordinates, the pager is rebuilt with new charts and other
                                // listeners are notified; otherwise the current pager stays.
                                WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("degreeDays", placeItem.geoPoint.x, placeItem.geoPoint.y, infoRs.info);
                                gddIndexInfo = infoRs.info.degreeDaysIndex24hour;
                                setupPager();
                                EventBus.getDefault().post(new LifeIndexDataUpdateEvent("degreeDays"));
                            }
                        }
                    });
                }
            } else {
                // 获取网上生活指数信息
                WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("degreeDays", placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, new HttpApiCallBack(getLifecycleBinder()) {
                    @Override
                    public final void onResult(int errType, String errMsg, Object result) {
                        BaseLifeIndexInfoRs infoRs = (BaseLifeIndexInfoRs) result;
                        if (errType == 0) {
                            WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("degreeDays", placeItem.geoPoint.x, placeItem.geoPoint.y, infoRs.info);
                            gddIndexInfo = infoRs.info.degreeDaysIndex24hour;
                            setupPager();
                            EventBus.getDefault().post(new LifeIndexDataUpdateEvent("degreeDays"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Read only when a GddAdapter is constructed; later changes reach the charts only through a
     * new setupPager call.
     */
    GddIndexInfo gddIndexInfo;

    /**
     * Each call installs a fresh adapter, so charts reflect the gddIndexInfo of that moment, then
     * rebinds the tab strip to the pager's new adapter.
     */
    final void setupPager() {
        // A limit of 7 exceeds the three pages, so all pages stay attached once created.
        pager.setOffscreenPageLimit(7);
        GddAdapter adapter = new GddAdapter(this);
        pager.setAdapter(adapter);

        // Tabs keep their natural width instead of stretching across the strip.
        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(pager);
    }

    /**
     * Serves three charts built once in the constructor and reused on each instantiateItem.
     */
    public class GddAdapter extends PagerAdapter {

        private Context context;
        private GddChartView[] charts;

        /**
         * All three charts get their data now, from gddIndexInfo as it is at construction.
         */
        public GddAdapter(Context context) {
            this.context = context;
            charts = new GddChartView[3];
            charts[0] = createChart(0);
            charts[1] = createChart(1);
            charts[2] = createChart(2);
        }

        private GddChartView createChart(int position) {
            GddChartView chart = new GddChartView(context);
            // 7 is the fallback for any position outside 0–2.
            int days = 7;
            switch (position) {
                case 0:
                    days = 3;
                    break;
                case 1:
                    days = 5;
                    break;
                case 2:
                    days = 7;
                    break;
            }
            // Every chart gets the same info and differs only in how many days it draws.
            chart.setData(gddIndexInfo, days);
            return chart;
        }


        @Override
        public int getCount() {
            // Page count comes from titles, so titles and charts must both hold three entries.
            return titles.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = charts[position];
            if (view == null) {
                view = createChart(position);
            } else {
                // addView throws if the view already has a parent, so a reused chart is first
                // detached from wherever it was.
                if (view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                container.addView(view);
            }
            return view;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the chart stays in charts and is reused next time.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its view, so identity comparison matches them.
            return view == object;
        }
    }
}

/*
 * Shows a two-tab screen with the breathing index on the first tab and the pollen index on the
 * second, for the current place. onCreate fills a two-slot fragment array and keeps any fragments
 * the FragmentManager restored. It then wires the pager and tab strip through AllergyAdapter. For
 * each index it reads the cached life-index info for the place's coordinates, shows any cached
 * series at once, and fetches from the web when the series is missing or
 * WeatherUtils.isLifeIndexExpired reports it stale. A successful response is saved to the cache,
 * announced with a LifeIndexDataUpdateEvent on the default EventBus, and passed to the matching
 * fragment.
 */
package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.fragment.BreathFragment;
import com.syvitia.android.weather.ui.life_index.fragment.PollenFragment;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.app.framework.wl.ui.BaseFragment;
import com.syvitia.app.framework.wl.ui.widget.IndexViewPager;
import com.syvitia.app.framework.wl.ui.widget.PagerSlidingTabStrip;
import com.syvitia.common.DensityUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

public class AllergyIndexActivity extends BaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private IndexViewPager viewPager;
    private String[] titles;
    /**
     * Slot 0 always holds a BreathFragment and slot 1 a PollenFragment. The adapter and the
     * request callbacks cast by these positions, so the order must not change.
     */
    BaseFragment[] fragments;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllergyIndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置深色模式
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergy_index);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the content by the status bar and navigation bar heights so it is not drawn
            // under the translucent system bars.
            findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }
        titleBar.setTitle(R.string.module_txt_module2);
        titleBar.setBackClickFinish(this);
        tabStrip = findViewById(R.id.viewPageStrip);
        viewPager = findViewById(R.id.pager);
        // The two titles drive getCount and the offscreen limit, so their length must stay equal
        // to the fragments array size.
        titles = new String[]{getResources().getString(R.string.forecast_txt_forecast1),
            getResources().getString(R.string.forecast_txt_forecast4)};
        fragments = new BaseFragment[2];
        // After recreation the pager reuses the restored fragments, so keep those instances.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof BreathFragment) {
                fragments[0] = (BaseFragment) restored;
            } else if (restored instanceof PollenFragment) {
                fragments[1] = (BaseFragment) restored;
            }
        }
        // On a first launch nothing was restored, so new fragments are made for any empty slot.
        if (fragments[0] == null) {
            fragments[0] = new BreathFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new PollenFragment();
        }

        // Any exception during setup or cache lookup is only printed, leaving the screen in
        // whatever state it had reached.
        try {
            final PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
            // Without a current place or its geoPoint, the pager gets no adapter and no data is
            // loaded.
            if (currItem != null && currItem.geoPoint != null) {
                // A limit equal to the tab count keeps both pages alive, so setIndexData can reach
                // the page that is not on screen.
                viewPager.setOffscreenPageLimit(titles.length);
                final AllergyIndexActivity.AllergyAdapter allergyAdapter = new AllergyAdapter(getSupportFragmentManager());
                viewPager.setAdapter(allergyAdapter);
                // Tabs keep their natural width with 20dp padding on each side instead of
                // stretching to fill the strip.
                tabStrip.setShouldExpand(false);
                tabStrip.setTabPaddingLeftRight(DensityUtil.dp2px(20.0F));
                tabStrip.setViewPager(viewPager);


                //breathing
                BaseLifeIndexInfo lifeIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("breathing", currItem.geoPoint.x, currItem.geoPoint.y);
                // Either no cache entry or a cache entry without the 12-hour breathing series
                // triggers a fetch, and nothing is shown until it returns.
                if (lifeIndexInfo == null || lifeIndexInfo.breathingIndex12hour == null) {
                    //没有数据
                    WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("breathing", currItem.id, currItem.geoPoint.x, currItem.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(getLifecycleBinder()) {
                        @Override
                        public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs baseLifeIndexInfoRs) {
                            // Only errCode 0 counts as success; any other code is dropped and the
                            // fragment keeps its current data.
                            if (errCode == 0) {
                                // Saving under the captured place's coordinates lets the next
                                // getLifeIndexInfo call for that place find this data.
                                WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("breathing", currItem.geoPoint.x, currItem.geoPoint.y, baseLifeIndexInfoRs.info);
                                // Other subscribers hear of the new breathing data before this
                                // screen's own fragment is updated.
                                EventBus.getDefault().post(new LifeIndexDataUpdateEvent("breathing"));
                                ((BreathFragment) fragments[0]).setIndexData(baseLifeIndexInfoRs.info.breathingIndex12hour);
                            }
                        }
                    });
                } else {
                    ((BreathFragment) fragments[0]).setIndexData(lifeIndexInfo.breathingIndex12hour);
                    // Cached data is already shown; a stale entry gets a background refresh that
                    // replaces it only on success.
                    if (WeatherUtils.isLifeIndexExpired(lifeIndexInfo, "breathing")) {
                        WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("breathing", currItem.id, currItem.geoPoint.x, currItem.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(getLifecycleBinder()) {
                            @Override
                            public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs baseLifeIndexInfoRs) {
                                if (errCode == 0) {
                                    WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("breathing", currItem.geoPoint.x, currItem.geoPoint.y, baseLifeIndexInfoRs.info);
                                    EventBus.getDefault().post(new LifeIndexDataUpdateEvent("breathing"));
                                    ((BreathFragment) fragments[0]).setIndexData(baseLifeIndexInfoRs.info.breathingIndex12hour);
                                }
                            }
                        });
                    }
                }

                // Same flow for pollen, reusing the lifeIndexInfo local and checking
                // pollenForecast12hour instead.
                lifeIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("pollen", currItem.geoPoint.x, currItem.geoPoint.y);
                if (lifeIndexInfo == null || lifeIndexInfo.pollenForecast12hour == null) {
                    //没有数据
                    WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("pollen", currItem.id, currItem.geoPoint.x, currItem.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(getLifecycleBinder()) {
                        @Override
                        public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs baseLifeIndexInfoRs) {
                            if (errCode == 0) {
                                WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("pollen", currItem.geoPoint.x, currItem.geoPoint.y, baseLifeIndexInfoRs.info);
                                EventBus.getDefault().post(new LifeIndexDataUpdateEvent("pollen"));
                                ((PollenFragment) fragments[1]).setIndexData(baseLifeIndexInfoRs.info.pollenForecast12hour);
                            }
                        }
                    });
                } else {
                    ((PollenFragment) fragments[1]).setIndexData(lifeIndexInfo.pollenForecast12hour);
                    if (WeatherUtils.isLifeIndexExpired(lifeIndexInfo, "pollen")) {
                        WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("pollen", currItem.id, currItem.geoPoint.x, currItem.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(getLifecycleBinder()) {
                            @Override
                            public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs baseLifeIndexInfoRs) {
                                if (errCode == 0) {
                                    WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("pollen", currItem.geoPoint.x, currItem.geoPoint.y, baseLifeIndexInfoRs.info);
                                    EventBus.getDefault().post(new LifeIndexDataUpdateEvent("pollen"));
                                    ((PollenFragment) fragments[1]).setIndexData(baseLifeIndexInfoRs.info.pollenForecast12hour);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Being an inner class, the adapter reads the activity's titles and fragments arrays directly
     * rather than keeping its own copies.
     */
    public class AllergyAdapter extends FragmentStatePagerAdapter {

        public AllergyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // position runs from 0 to getCount() - 1, which is 0 or 1 here.
            return titles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // onCreate has normally filled both slots already; this only covers a slot that is
            // still null.
            if (position == 0) {
                if (fragments[position] == null) {
                    fragments[position] = new BreathFragment();
                }
            } else if (position == 1) {
                if (fragments[position] == null) {
                    fragments[position] = new PollenFragment();
                }
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, which is 2.
            return titles.length;
        }
    }
}

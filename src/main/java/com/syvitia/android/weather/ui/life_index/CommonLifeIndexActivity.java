/*
 * Shows one life index chosen by the "type" intent extra. onCreate picks a title for that type,
 * sets the status icon order for some types, and renders the cached info for the current place
 * through setData. It then judges staleness from the first forecast-valid time of that type's
 * series. When that day is before today, or nothing usable was cached, it shows a waiting dialog
 * and fetches from the web. A successful response replaces lifeIndexInfo, is saved to the cache,
 * is rendered with setData, and is announced on EventBus. setData and the request callback share
 * the lifeIndexInfo and indexType fields.
 */
package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.view.CommonLifeIndexProgressListView;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

public class CommonLifeIndexActivity extends BaseActivity {

    /**
     * Read from the "type" extra in onCreate. A null or empty value leaves the screen with only
     * its layout and back button.
     */
    String indexType;

    /**
     * Holds cached data first and fetched data later; it stays null until either is found, and
     * setData does nothing while it is null.
     */
    BaseLifeIndexInfo lifeIndexInfo;

    private ImageView typeIcon;
    private TextView typeTitle;
    private TextView typeDesc;

    private TextView forecastTitle;
    private TextView forecastDesc;

    private CommonLifeIndexProgressListView progressView;

    /**
     * Images are set here only for frost, mosquito, wateringNeeds and drySkin (03, 02, 01) and for
     * travel (01, 02, 03). Every other type keeps the layout's images.
     */
    private ImageView statusIcon1;
    private ImageView statusIcon2;
    private ImageView statusIcon3;

    /**
     * The type string must match one of onCreate's switch keys to get its own title. Any other
     * value still gets a generic title, a cache lookup and a fetch.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CommonLifeIndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block, so an exception at any step is printed and the
        // activity stays open, partly built.
        try {
            // 设置深色模式
            setTranslucentStatusBar();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_common_life_index);
            //沉浸式状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
            }
            titleBar.setBackClickFinish(this);
            typeIcon = findViewById(R.id.typeIcon);
            typeTitle = findViewById(R.id.typeTitle);
            typeDesc = findViewById(R.id.typeDesc);
            forecastTitle = findViewById(R.id.forecastTitle);
            forecastDesc = findViewById(R.id.forecastDesc);
            statusIcon1 = findViewById(R.id.statusIcon1);
            statusIcon2 = findViewById(R.id.statusIcon2);
            statusIcon3 = findViewById(R.id.statusIcon3);
            progressView = findViewById(R.id.progressView);


            indexType = getIntent().getStringExtra("type");

            // With no type, the title is never set and nothing is loaded.
            if (!TextUtils.isEmpty(indexType)) {
                int titleResId;
                switch (indexType) {
                    case "air": {
                        titleResId = R.string.module_txt_module1;
                        break;
                    }
                    // Breathing and pollen share the same title string.
                    case "breathing": {
                        titleResId = R.string.module_txt_module2;
                        break;
                    }
                    case "pollen": {
                        titleResId = R.string.module_txt_module2;
                        break;
                    }
                    case "degreeDays": {
                        titleResId = R.string.module_txt_module3;
                        break;
                    }
                    case "frost": {
                        titleResId = R.string.module_txt_module4;
                        break;
                    }
                    case "mosquito": {
                        titleResId = R.string.module_txt_module5;
                        break;
                    }
                    case "travel": {
                        titleResId = R.string.module_txt_module6;
                        break;
                    }
                    case "wateringNeeds": {
                        titleResId = R.string.module_txt_module7;
                        break;
                    }
                    case "drivingDifficulty": {
                        titleResId = R.string.module_txt_module8;
                        break;
                    }
                    case "runWeather": {
                        titleResId = R.string.module_txt_module9;
                        break;
                    }
                    case "ski": {
                        titleResId = R.string.module_txt_module10;
                        break;
                    }
                    case "golf": {
                        titleResId = R.string.module_txt_module11;
                        break;
                    }
                    case "drySkin": {
                        titleResId = R.string.module_txt_module12;
                        break;
                    }
                    // Any type not listed above falls back to index_txt_forecast1.
                    default: {
                        titleResId = R.string.index_txt_forecast1;
                        break;
                    }
                }
                titleBar.setTitle(titleResId);

                PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                // Without a current place or geoPoint there are no icons, no data and no fetch.
                if (currItem != null && currItem.geoPoint != null) {
                    if (indexType.equals("frost")
                        || indexType.equals("mosquito")
                        || indexType.equals("wateringNeeds")
                        || indexType.equals("drySkin")) {
                        statusIcon1.setImageResource(R.drawable.ic_expression_03);
                        statusIcon2.setImageResource(R.drawable.ic_expression_02);
                        statusIcon3.setImageResource(R.drawable.ic_expression_01);
                    } else if (indexType.equals("travel")) {
                        statusIcon1.setImageResource(R.drawable.ic_expression_01);
                        statusIcon2.setImageResource(R.drawable.ic_expression_02);
                        statusIcon3.setImageResource(R.drawable.ic_expression_03);
                    }

                    // The cache is keyed by type and the place's coordinates, the same key the
                    // save in the callback uses.
                    lifeIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo(indexType, currItem.geoPoint.x, currItem.geoPoint.y);
                    // Starts true, so a missing cache entry, or an exception before the
                    // comparison, forces a fetch.
                    boolean isExpire = true;

                    // An exception here, such as reading fcstValid from a null series object, is
                    // printed and leaves isExpire true.
                    try {
                    // Cached data is rendered before the staleness check, so the user sees
                    // something while a refresh runs.
                    setData();

                    if (lifeIndexInfo != null) {
                        BaseLifeIndexInfo lifeIndexInfo = this.lifeIndexInfo;
                        // Stays 0 for types without a case below (air, breathing, pollen,
                        // degreeDays) and for an empty list, so the comparison then uses time 0.
                        long fcstValid = 0;
                        switch (indexType) {
                            case "frost": {
                                // Only the first entry of the series' fcstValid list is read for
                                // the staleness check.
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.frostPotentialIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.frostPotentialIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "mosquito": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.mosquitoIndex24hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.mosquitoIndex24hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "travel": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.travelIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.travelIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "wateringNeeds": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.wateringNeedsIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.wateringNeedsIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "drivingDifficulty": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.drivingDifficultyIndex1hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.drivingDifficultyIndex1hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "runWeather": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.runWeatherIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.runWeatherIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "ski": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.skiIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.skiIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "golf": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.golfIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.golfIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                            case "drySkin": {
                                if (!CollectionUtils.isEmpty(lifeIndexInfo.drySkinIndex12hour.fcstValid)) {
                                    fcstValid = lifeIndexInfo.drySkinIndex12hour.fcstValid.get(0);
                                }
                                break;
                            }
                        }
                        // 预报时间为秒，转换为毫秒
                        fcstValid *= 1000;
                        LogUtils.debug("time1=" + TimeUtils.getDayStart(fcstValid) + ",time2=" + TimeUtils.getDayStart(TimeUtils.currentTimeMillis()));
                        // If the first forecast falls on yesterday, its day start is earlier than
                        // today's and the data is refetched. A first forecast later today or on a
                        // later day keeps the cache.
                        isExpire = TimeUtils.getDayStart(fcstValid) < TimeUtils.getDayStart(TimeUtils.currentTimeMillis());
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isExpire) {
                        // The dialog is hidden first thing in the callback, so a failed request
                        // also dismisses it and leaves any cached display in place.
                        showWaitingDialog(R.string.msg_waiting, true);
                        WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb(indexType, currItem.id, currItem.geoPoint.x, currItem.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(getLifecycleBinder()) {
                            @Override
                            public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs baseLifeIndexInfoRs) {
                                showWaitingDialog(R.string.msg_waiting, false);
                                if (errCode == 0) {
                                    // Assigning the field before setData makes the new data what
                                    // is drawn and what is saved.
                                    lifeIndexInfo = baseLifeIndexInfoRs.info;
                                    WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo(indexType, currItem.geoPoint.x, currItem.geoPoint.y, lifeIndexInfo);
                                    setData();
                                    // The event goes out only after this screen has redrawn with
                                    // the new data.
                                    EventBus.getDefault().post(new LifeIndexDataUpdateEvent(indexType));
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
     * Does nothing while lifeIndexInfo is null. The casts assume getLifeIndexDisplay returns the
     * title at index 0, a color int at index 1 and the description at index 2.
     */
    final void setData() {
        if (lifeIndexInfo == null) {
            return;
        }
        typeIcon.setImageResource(WeatherUtils.getLifeIndexIcon(indexType));
        Object[] values = WeatherUtils.getLifeIndexDisplay(this, lifeIndexInfo);
        typeTitle.setText((CharSequence) values[0]);
        typeTitle.setTextColor((int) values[1]);
        typeDesc.setText((CharSequence) values[2]);

        // Each call hands the whole info object to the progress view and replaces its callback. A
        // selection of data {"Mon", "Good"} shows "Mon:Good".
        progressView.setIndexInfo(lifeIndexInfo);
        progressView.setCallback(new CommonLifeIndexProgressListView.ForecastCallback() {
            @Override
            public void onDescSelected(String[] data) {
                forecastDesc.setText(String.format("%s:%s", data[0], data[1]));
            }
        });
    }
}

/*
 * Shows an hourly driving-difficulty forecast for the current place in a list, with a header
 * describing the first row's difficulty. onCreate builds the views, then reads the cached
 * "drivingDifficulty" life index for the place's coordinates and renders it through setData. If
 * the cache is expired or missing, it fetches the index from the web; on success it caches the
 * result, renders it again and posts a LifeIndexDataUpdateEvent. The field driveIndexInfo is
 * shared by the cache path, the web callback and setData, and setData needs the header view and
 * adapter that onCreate assigns first.
 */
package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.adatper.DriveInfoAdapter;
import com.syvitia.android.weather.ui.life_index.model.DriveUiInfo;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.life_index.model.DriveIndexInfo;
import com.syvitia.weather.core.module.model.PlaceItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 驾驶指数
 */
public class DriveIndexActivity extends BaseActivity {

    private TextView typeDescView;
    private RecyclerView recyclerView;
    private DriveInfoAdapter driveInfoAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DriveIndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_index);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Top padding equals the status bar height and bottom padding the navigation bar
                // height, so content clears the system bars drawn over the translucent window.
                findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
            }
            titleBar.setTitle(R.string.module_txt_module8);
            titleBar.setBackClickFinish(this);

            typeDescView = findViewById(R.id.typeDesc);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter must exist before setData runs, whether from the cache branch below or
            // from a web callback.
            driveInfoAdapter = new DriveInfoAdapter(this);
            recyclerView.setAdapter(driveInfoAdapter);

            PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
            // Without a current place or its coordinates nothing is loaded and the list stays
            // empty.
            if (null != placeItem && null != placeItem.geoPoint) {
                // Cached entries are keyed by the index name plus the x/y coordinates, the same
                // key used when saving below.
                BaseLifeIndexInfo baseLifeIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("drivingDifficulty", placeItem.geoPoint.x, placeItem.geoPoint.y);
                // Cached data is shown at once; an expired copy stays on screen while the refresh
                // runs.
                if (null != baseLifeIndexInfo && null != baseLifeIndexInfo.drivingDifficultyIndex1hour) {
                    driveIndexInfo = baseLifeIndexInfo.drivingDifficultyIndex1hour;
                    setData();
                    if (WeatherUtils.isLifeIndexExpired(baseLifeIndexInfo, "drivingDifficulty")) {
                        // 获取网上生活指数信息
                        WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("drivingDifficulty", placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, new HttpApiCallBack(getLifecycleBinder()) {
                            @Override
                            public final void onResult(int errType, String errMsg, Object result) {
                                BaseLifeIndexInfoRs infoRs = (BaseLifeIndexInfoRs) result;
                                if (errType == 0) {
                                    // Only a success (errType 0) updates the cache, redraws and
                                    // notifies other listeners; on any other errType the cached
                                    // rows remain.
                                    WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("drivingDifficulty", placeItem.geoPoint.x, placeItem.geoPoint.y, infoRs.info);
                                    driveIndexInfo = infoRs.info.drivingDifficultyIndex1hour;
                                    setData();
                                    EventBus.getDefault().post(new LifeIndexDataUpdateEvent("drivingDifficulty"));
                                }
                            }
                        });
                    }
                } else {
                    // 获取网上生活指数信息
                    WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("drivingDifficulty", placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, new HttpApiCallBack(getLifecycleBinder()) {
                        @Override
                        public final void onResult(int errType, String errMsg, Object result) {
                            BaseLifeIndexInfoRs infoRs = (BaseLifeIndexInfoRs) result;
                            if (errType == 0) {
                                WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("drivingDifficulty", placeItem.geoPoint.x, placeItem.geoPoint.y, infoRs.info);
                                driveIndexInfo = infoRs.info.drivingDifficultyIndex1hour;
                                setData();
                                EventBus.getDefault().post(new LifeIndexDataUpdateEvent("drivingDifficulty"));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any setup exception is printed and swallowed, so the screen can stay open partly
            // initialized.
            e.printStackTrace();
        }
    }

    /**
     * Latest hourly data, replaced by the cache read or by each successful response.
     */
    DriveIndexInfo driveIndexInfo;

    /**
     * Turns the parallel lists fcstValid, drivingDifficultyCategory and drivingDifficultyIndex,
     * read at the same position i, into at most 24 rows.
     */
    final void setData() {
        // Returns before touching the adapter, so rows already shown remain.
        if (driveIndexInfo == null || CollectionUtils.isEmpty(driveIndexInfo.fcstValid)) {
            return;
        }
        List<DriveUiInfo> uiInfos = new ArrayList<>();
        for (int i = 0; i < driveIndexInfo.fcstValid.size(); i++) {
            // fcstValid holds epoch seconds, as it is compared with the millisecond clock divided
            // by 1000; with the clock at 7200 s the cutoff is 3600, so 3600 is kept and 3599
            // skipped.
            Long time = driveIndexInfo.fcstValid.get(i);
            // keep entries from one hour ago onwards, at most 24
            if (time >= TimeUtils.currentTimeMillis() / 1000 - 3600) {
                DriveUiInfo info = new DriveUiInfo();
                info.desc = driveIndexInfo.drivingDifficultyCategory.get(i);
                info.time = time;
                info.index = driveIndexInfo.drivingDifficultyIndex.get(i);
                uiInfos.add(info);
                // Stops after the 24th kept row; later entries are never read.
                if (uiInfos.size() >= 24) {
                    break;
                }
            }
        }

        // Called even with an empty list, so when every time is older than the cutoff the old rows
        // are cleared.
        driveInfoAdapter.setData(uiInfos);

        if (!uiInfos.isEmpty()) {
            // The header uses the earliest kept row's index; with no rows it keeps its previous
            // text.
            typeDescView.setText(WeatherUtils.getDrivingDifficultyStringRes(uiInfos.get(0).index));
        }
    }
}

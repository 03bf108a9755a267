/*
 * Inflates an air-quality card and fills a circular progress, a value, a category label and one
 * pollutant line from the globalairquality part of a life-index result. setData hides the card
 * when that part is missing and otherwise shows it again. The arc and label color comes from the
 * data's own hex color, or from the "air" palette in WeatherUtils when none is given. All three
 * click targets share one onClick. The overflow menu either opens the index manager or removes
 * this card: it clears isAdd on manager entry 6, saves the list and posts a
 * LifeIndexViewUpdateRemoveEvent. Detail taps go to a subscription page unless pro is active.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.life_index.AirQualityActivity;
import com.syvitia.android.weather.ui.life_index.BaseIndexView;
import com.syvitia.android.weather.ui.life_index.IndexManagerActivity;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateRemoveEvent;
import com.syvitia.android.weather.ui.widget.IndexMenuPopup;
import com.syvitia.android.weather.ui.widget.arcprogress.CircleProgress;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.life_index.model.AirQualityIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AirQualityIndexView extends BaseIndexView implements View.OnClickListener {
    private TextView valueText;
    private CircleProgress airQualityProgress;
    private TextView levelText;
    private TextView pollutantNameText;
    private TextView pollutantDescText;

    public AirQualityIndexView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AirQualityIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AirQualityIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the text and progress fields are set before setData can
     * run. The fl_more, btnDetail and rootView listeners are all routed through this view's
     * onClick.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_index_air_qualtity, this);
        airQualityProgress = findViewById(R.id.circleProgress);
        valueText = findViewById(R.id.num);
        levelText = findViewById(R.id.airLevel);
        pollutantNameText = findViewById(R.id.name);
        pollutantDescText = findViewById(R.id.desc);
        findViewById(R.id.fl_more).setOnClickListener(this);
        findViewById(R.id.btnDetail).setOnClickListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    public void setData(BaseLifeIndexInfo indexInfo) {
        // A null info or a missing air-quality part makes the card GONE and binds nothing. A later
        // call with valid data sets it VISIBLE again.
        if (indexInfo == null || indexInfo.globalairquality == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        AirQualityIndexInfo aqi = indexInfo.globalairquality;

        // 颜色
        int[] textColors;
        // The stored color has no leading '#', so one is added; for example "00FF00" becomes
        // "#00FF00". Color.parseColor throws IllegalArgumentException on a malformed string.
        if (!TextUtils.isEmpty(indexInfo.globalairquality.airQualityCategoryIndexColor)) {
            String airQualityIndexColor = "#" + indexInfo.globalairquality.airQualityCategoryIndexColor;
            // The same color is used for both gradient stops, so the arc is drawn in one solid
            // color.
            textColors = new int[]{Color.parseColor(airQualityIndexColor), Color.parseColor(airQualityIndexColor)};
        } else {
            // With no color in the data, level 3 of the "air" palette is used for both stops.
            textColors = new int[]{getContext().getResources().getColor(WeatherUtils.getLifeIndexColor(getContext(), "air", 3)), getContext().getResources().getColor(WeatherUtils.getLifeIndexColor(getContext(), "air", 3))};
        }

        // 进度图
        airQualityProgress.setGradientColors(textColors);
        // The maximum must be set before the value so the arc fill is airQualityIndex measured
        // against the "air" scale from WeatherUtils.
        airQualityProgress.setMaxValue(WeatherUtils.getLifeIndexMaxLevel("air"));
        airQualityProgress.setValue(aqi.airQualityIndex);

        // 数值
        valueText.setText(aqi.airQualityIndex + "");
        // 等级
        levelText.setText(aqi.airQualityCategory);
        // The category label uses the first stop, which matches the arc color.
        levelText.setTextColor(textColors[0]);

        // 污染物
        if (aqi.pollutants != null && aqi.pollutants.SO2 != null) {
            pollutantNameText.setText(aqi.pollutants.SO2.name);
            pollutantDescText.setText(String.format("%s %s", aqi.pollutants.SO2.amount, aqi.pollutants.SO2.unit));
        }

    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as other children of the card, fall through and do nothing.
        switch (v.getId()) {
            case R.id.fl_more:{
                IndexMenuPopup popup = new IndexMenuPopup();
                popup.show(getContext(), v, new IndexMenuPopup.MenuItemListener() {
                    @Override
                    public void onMoreMenuItemSelected(int menuItem) {
                        // Menu item 0 opens the index manager and item 1 removes this card. Any
                        // other value is ignored.
                        if (menuItem == 0) {
                            IndexManagerActivity.start(getContext());
                        } else if (menuItem == 1) {
                            List<IndexManagerInfo> listInfo = WeatherCore.getInstance().getWeatherModule().getCurrIndexListInfo();
                            for (IndexManagerInfo info : listInfo) {
                                // Id 6 is this card's entry in the manager list. Every entry with
                                // that id is marked not added.
                                if (info.id == 6) {
                                    info.isAdd = false;
                                }
                            }
                            // The whole list is saved before the event is posted, so a subscriber
                            // that rereads the stored list already finds the entry removed.
                            WeatherCore.getInstance().getWeatherModule().saveCurrIndexListInfo(listInfo);
                            EventBus.getDefault().post(new LifeIndexViewUpdateRemoveEvent());
                        }
                    }
                });
                break;
            }
            case R.id.rootView:
            case R.id.btnDetail:
                // Without pro, the subscription page opens with the value 9 and the break skips
                // the detail activity.
                if (!WeatherUtils.isProActive()) {
                    SubscribePageActivity.start(getContext(), 9);
                    break;
                }
                AirQualityActivity.start(getContext());
                break;
        }
    }
}

/*
 * Shows a row of seven progress cells, each bound to one step of a life index's forecast.
 * setIndexInfo picks a forecast time list from the first index field that has one. In the
 * background it counts how many of those times fall before the start of today, then binds the
 * cells on the UI thread at offsets from that count. The offsets step by 2 for the 12-hour and
 * breath indexes and by 1 otherwise. Tapping a cell passes that cell's forecast description to the
 * ForecastCallback, if one is set.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.widget.BaseSingleCommonLifeProgressView;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BreathIndexInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class CommonLifeIndexProgressListView extends LinearLayout implements View.OnClickListener {
    private BaseSingleCommonLifeProgressView progressView1;
    private BaseSingleCommonLifeProgressView progressView2;
    private BaseSingleCommonLifeProgressView progressView3;
    private BaseSingleCommonLifeProgressView progressView4;
    private BaseSingleCommonLifeProgressView progressView5;
    private BaseSingleCommonLifeProgressView progressView6;
    private BaseSingleCommonLifeProgressView progressView7;
    /**
     * Set through setCallback. While it is null, taps on the cells are ignored.
     */
    private ForecastCallback callback;

    public void setCallback(ForecastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        if (callback == null) {
            return;
        }
        // Each cell id maps to its own view, so the callback gets the description of the cell that
        // was tapped.
        switch (v.getId()) {
            case R.id.view1:
                callback.onDescSelected(progressView1.getForecastDesc());
                break;
            case R.id.view2:
                callback.onDescSelected(progressView2.getForecastDesc());
                break;
            case R.id.view3:
                callback.onDescSelected(progressView3.getForecastDesc());
                break;
            case R.id.view4:
                callback.onDescSelected(progressView4.getForecastDesc());
                break;
            case R.id.view5:
                callback.onDescSelected(progressView5.getForecastDesc());
                break;
            case R.id.view6:
                callback.onDescSelected(progressView6.getForecastDesc());
                break;
            case R.id.view7:
                callback.onDescSelected(progressView7.getForecastDesc());
                break;
        }
    }

    /**
     * Receives the String[] returned by the tapped cell's getForecastDesc.
     */
    public interface ForecastCallback {
        void onDescSelected(String[] desc);
    }

    public CommonLifeIndexProgressListView(Context context) {
        super(context);
        initView();
    }

    public CommonLifeIndexProgressListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonLifeIndexProgressListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must contain view1 to view7 as BaseSingleCommonLifeProgressView. If any is
     * missing, findViewById returns null and setOnClickListener throws.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_life_index_progress_list, this);
        progressView1 = findViewById(R.id.view1);
        progressView2 = findViewById(R.id.view2);
        progressView3 = findViewById(R.id.view3);
        progressView4 = findViewById(R.id.view4);
        progressView5 = findViewById(R.id.view5);
        progressView6 = findViewById(R.id.view6);
        progressView7 = findViewById(R.id.view7);

        progressView1.setOnClickListener(this);
        progressView2.setOnClickListener(this);
        progressView3.setOnClickListener(this);
        progressView4.setOnClickListener(this);
        progressView5.setOnClickListener(this);
        progressView6.setOnClickListener(this);
        progressView7.setOnClickListener(this);
    }

    /**
     * indexInfo must not be null, because its fields are read at once.
     */
    public void setIndexInfo(final BaseLifeIndexInfo indexInfo) {
        // 取第一个可用的预报时间列表
        final List forecastTimes;
        // The mosquito and frost lists are used only when they are non-empty. The BreathIndexInfo
        // list and the dry-skin, watering and travel lists are taken as soon as their holder
        // exists, even if the list is empty or null.
        if (indexInfo.mosquitoIndex24hour != null && !CollectionUtils.isEmpty(indexInfo.mosquitoIndex24hour.fcstValid)) {
            forecastTimes = indexInfo.mosquitoIndex24hour.fcstValid;
        } else if (indexInfo.frostPotentialIndex12hour != null && !CollectionUtils.isEmpty(indexInfo.frostPotentialIndex12hour.fcstValid)) {
            forecastTimes = indexInfo.frostPotentialIndex12hour.fcstValid;
        } else if (indexInfo instanceof BreathIndexInfo){
            forecastTimes = ((BreathIndexInfo) indexInfo).fcstValid;
        } else if (indexInfo.drySkinIndex12hour != null) {
            forecastTimes = indexInfo.drySkinIndex12hour.fcstValid;
        } else if (indexInfo.wateringNeedsIndex12hour != null) {
            forecastTimes = indexInfo.wateringNeedsIndex12hour.fcstValid;
        } else if (indexInfo.travelIndex12hour != null) {
            forecastTimes = indexInfo.travelIndex12hour.fcstValid;
        } else {
            forecastTimes = null;
        }
        // With no list found, the cells keep their previous binding.
        if (forecastTimes == null) {
            return;
        }

        // A one-element array lets the anonymous Callable add to the count while the variable
        // itself stays final. The continuation reads the total after the background task ends.
        final int[] passedForecastCount = {0};
        // The counting runs off the main thread. The continuation below runs on
        // Task.UI_THREAD_EXECUTOR, because it touches views.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (int i = 0; i < forecastTimes.size(); i++) {
                    // Each element is cast to Long, so a list holding any other type throws
                    // ClassCastException.
                    Long time = (Long) forecastTimes.get(i);
                    // The day start is divided by 1000, so the forecast times are compared as
                    // seconds. For example, entries at day start minus 7200 and minus 3600 count
                    // as 2, so the first cell binds index 2. The count marks today's first entry
                    // only when the list is in ascending time order.
                    if (time < TimeUtils.getDayStart(System.currentTimeMillis()) / 1000) {
                        passedForecastCount[0]++;
                    }
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                // With fewer than 6 times nothing is bound, and an empty list also ends here.
                if (forecastTimes.size() >= 6) {
                    // Only the first cell is dimmed, before any binding.
                    progressView1.setDimmed();
                    // The stride depends on which fields are non-null, not on which list was
                    // chosen above. For example, with a passed count of 2, stride 2 binds indexes
                    // 2, 4 and so on up to 14, while stride 1 binds 2 to 8.
                    if (indexInfo instanceof BreathIndexInfo || indexInfo.frostPotentialIndex12hour != null
                            || indexInfo.wateringNeedsIndex12hour != null || indexInfo.drySkinIndex12hour != null
                            || indexInfo.travelIndex12hour != null) {
                        // 间隔为2
                        progressView1.bindIndexInfo(indexInfo, passedForecastCount[0]);
                        progressView2.bindIndexInfo(indexInfo, passedForecastCount[0] + 2);
                        progressView3.bindIndexInfo(indexInfo, passedForecastCount[0] + 4);
                        progressView4.bindIndexInfo(indexInfo, passedForecastCount[0] + 6);
                        progressView5.bindIndexInfo(indexInfo, passedForecastCount[0] + 8);
                        progressView6.bindIndexInfo(indexInfo, passedForecastCount[0] + 10);
                        progressView7.bindIndexInfo(indexInfo, passedForecastCount[0] + 12);
                    } else {
                        progressView1.bindIndexInfo(indexInfo, passedForecastCount[0]);
                        progressView2.bindIndexInfo(indexInfo, passedForecastCount[0] + 1);
                        progressView3.bindIndexInfo(indexInfo, passedForecastCount[0] + 2);
                        progressView4.bindIndexInfo(indexInfo, passedForecastCount[0] + 3);
                        progressView5.bindIndexInfo(indexInfo, passedForecastCount[0] + 4);
                        progressView6.bindIndexInfo(indexInfo, passedForecastCount[0] + 5);
                        progressView7.bindIndexInfo(indexInfo, passedForecastCount[0] + 6);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);

    }

}

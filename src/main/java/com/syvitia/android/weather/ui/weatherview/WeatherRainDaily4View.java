/*
 * Shows a four-block rain-probability line chart for the coming 24 hours, with the blocks split at
 * the local hours 0, 12, 18 and 20. initView builds the four bottom time cells and the click
 * targets. setData stores the hourly forecast and calls refreshData, which hides the view when the
 * forecast is more than 24 hours old. Otherwise a background task groups 24 hourly entries into
 * the blocks, averages each block's precipitation probability and builds the axes and points, and
 * a continuation on the UI thread writes the labels and the chart. The overflow menu can open the
 * index manager, or remove this card from the saved index list and hide it.
 */
package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.IndexManagerActivity;
import com.syvitia.android.weather.ui.widget.IndexMenuPopup;
import com.syvitia.android.weather.ui.widget.leafchart.LeafLineChart;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartAxis;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartLabel;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartLineSet;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartPoint;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.common.DensityUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class WeatherRainDaily4View extends BaseWeatherView implements View.OnClickListener {

  private LinearLayout bottomLine;
  private LeafLineChart chart;

  /**
   * Last forecast given to setData; refreshData does nothing while it is null.
   */
  private ForecastHourlyInfo hourlyForecast;
  private View[] timeViews;

  public WeatherRainDaily4View(@NonNull Context context) {
    super(context);
  }

  public WeatherRainDaily4View(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WeatherRainDaily4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public WeatherRainDaily4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected int getLayout() {
    return R.layout.view_next4rain;
  }

  @Override
  protected int getType() {
    return 13;
  }

  @Override
  protected final void initView() {
    bottomLine = findViewById(R.id.line_bot);

    // Each of the four cells gets width 0 and weight 1, so they split the bottom row evenly;
    // timeViews[i] later shows the label of block i+1.
    timeViews = new View[4];
    for (int i = 0 ; i < 4; i++) {
      View view = View.inflate(getContext(), R.layout.item_next4rain_bottom, null);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      bottomLine.addView(view, params);
      timeViews[i] = view;
    }

    chart = findViewById(R.id.leaf_chart);

    findViewById(R.id.rootView).setOnClickListener(this);
    findViewById(R.id.btnDetail).setOnClickListener(this);
    findViewById(R.id.fl_more).setOnClickListener(this);
  }

  public void setData(ForecastHourlyInfo hourlyForecast) {
    this.hourlyForecast = hourlyForecast;
    refreshData();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnDetail:
      case R.id.rootView:
        if (weatherViewListener != null) {
        }
        break;
      case R.id.fl_more:
        IndexMenuPopup.MenuItemListener itemClickListener = new IndexMenuPopup.MenuItemListener() {
          @Override
          public final void onMoreMenuItemSelected(int position) {
            if (position == 0) {
              IndexManagerActivity.start(getContext());
            } else if (position == 1) {
              // Marks the index entry with id 4 as not added, persists the whole list and hides
              // this card at once.
              List<IndexManagerInfo> infos = WeatherCore.getInstance().getWeatherModule().getCurrIndexListInfo();
              for (IndexManagerInfo indexManagerInfo : infos) {
                if (indexManagerInfo.id == 4) {
                  indexManagerInfo.isAdd = false;
                }
              }
              WeatherCore.getInstance().getWeatherModule().saveCurrIndexListInfo(infos);
              setVisibility(View.GONE);
            }
          }
        };

        IndexMenuPopup morePopup = new IndexMenuPopup();
        morePopup.show(getContext(), view, itemClickListener);
        break;
    }
  }

  @Override
  public final void refreshData() {
    // With no forecast stored, nothing changes, not even visibility.
    if (hourlyForecast == null) { return; }

    try {
      // Single-element arrays let the anonymous Callable and Continuation below write and read
      // these values, because captured locals must be effectively final; the background step fills
      // them and the UI step reads them.
      final String[] timeLabel1 = new String[1];
      final String[] timeLabel2 = new String[1];
      final String[] timeLabel3 = new String[1];
      final String[] timeLabel4 = new String[1];
      final int[] segment = {0};
      final int[] count1 = new int[1];
      final int[] count2 = new int[1];
      final int[] count3 = new int[1];
      final int[] count4 = new int[1];

      final ChartAxis[] axisY = new ChartAxis[1];
      final ChartAxis[] axisX = new ChartAxis[1];

      // currentHour is taken in the current place's time zone; offsetHours is the number of whole
      // hours since the first forecast entry, truncated, and it serves as a list index when
      // entries are one hour apart: with a first entry at 09:00 and the time now 14:40, it is 5.
      Calendar calendar = Calendar.getInstance(WeatherCore.getInstance().getPlaceModule().getCurrItemTimeZone());
      // 计算当前时间段
      final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
      // 计算当前已经过去多少小时
      final int[] offsetHours = {(int) (((TimeUtils.currentTimeMillis() / 1000) - (TimeUtils.parseTimeMillis(hourlyForecast.list.get(0).observation_time.value) / 1000)) / 3600)};

      // 大于24个小时说明结束
      if (offsetHours[0] > 24) {
        // A forecast more than 24 hours past its first entry hides the card; exactly 24 still
        // shows it.
        setVisibility(View.GONE);
        return;
      } else {
        setVisibility(View.VISIBLE);
      }

      final List data1 = new ArrayList();
      final List data2 = new ArrayList();
      final List data3 = new ArrayList();
      final List data4 = new ArrayList();




      final List<ChartLineSet> sets = new ArrayList<>();
      final List<ChartPoint> points = new ArrayList<>();

      // The data work runs on a background thread; any exception thrown here, such as reading past
      // the end of the list, faults the task and is handled in the continuation.
      Task.callInBackground(new Callable<Object>() {
        @Override
        public final Object call() throws Exception {

          // 计算分段
          if (currentHour >= 0 && currentHour < 12) {
            // The blocks are the fixed spans 0–12, 12–18, 18–20 and 20–24 hours, holding 12, 6, 2
            // and 4 entries; offsetHours moves to the next boundary and the counts rotate so that
            // block 1 starts there. At 14:40 with offset 5, the offset becomes 9 (18:00) and the
            // counts are 2, 4, 12 and 6, which always total 24.
            segment[0] = 0;
            offsetHours[0] += 12 - currentHour;
            count1[0] = 6;
            count2[0] = 2;
            count3[0] = 4;
            count4[0] = 12;
          } else if (currentHour < 18) {
            segment[0] = 1;
            offsetHours[0] += 18 - currentHour;
            count1[0] = 2;
            count2[0] = 4;
            count3[0] = 12;
            count4[0] = 6;
          } else if (currentHour < 20) {
            segment[0] = 2;
            offsetHours[0] += 20 - currentHour;
            count1[0] = 4;
            count2[0] = 12;
            count3[0] = 6;
            count4[0] = 2;
          } else {
            segment[0] = 3;
            offsetHours[0] += 24 - currentHour;
            count1[0] = 12;
            count2[0] = 6;
            count3[0] = 2;
            count4[0] = 4;
          }

          int count = 0;
          // Fills the blocks in order from consecutive entries, so indices offsetHours through
          // offsetHours+23 are read and the list must reach that far; with offset 9 that means
          // indices 9 to 32.
          while (data4.size() < count4[0]) {
            ForecastHourlyData hourly = hourlyForecast.list.get(offsetHours[0] + count);
            if (data1.size() < count1[0]) {
              data1.add(hourly);
            } else if (data2.size() < count2[0]) {
              data2.add(hourly);
            } else if (data3.size() < count3[0]) {
              data3.add(hourly);
            } else {
              data4.add(hourly);
            }
            count++;
          }

          // 单独计算每个时段降雨率
          double per1 = 0;
          for (ForecastHourlyData data : (List<ForecastHourlyData>) data1) {
            per1 += data.precipitation_probability.value;
          }
          // Dividing by the fixed count gives the mean, because the loop above filled each block
          // to exactly its count.
          per1 = per1 / (double) count1[0];

          double per2 = 0;
          for (ForecastHourlyData data : (List<ForecastHourlyData>) data2) {
            per2 += data.precipitation_probability.value;
          }
          per2 = per2 / (double) count2[0];

          double per3 = 0;
          for (ForecastHourlyData data : (List<ForecastHourlyData>) data3) {
            per3 += data.precipitation_probability.value;
          }
          per3 = per3 / (double) count3[0];

          double per4 = 0;
          for (ForecastHourlyData data : (List<ForecastHourlyData>) data4) {
            per4 += data.precipitation_probability.value;
          }
          per4 = per4 / (double) count4[0];

          /**
           * 设置时间
           */
          timeLabel1[0] = TimeUtils.formatDate(TimeUtils.parseDateMillis(((ForecastHourlyData) data1.get(0)).observation_time.value) / 1000) + " " +
                  WeatherUtils.getHourText(getContext(), TimeUtils.getHour(TimeUtils.parseTimeMillis(((ForecastHourlyData) data1.get(0)).observation_time.value)));
          // Each block's label joins the formatted date of its first entry with that entry's hour
          // text, so the label marks where the block begins.
          timeLabel2[0] = TimeUtils.formatDate(TimeUtils.parseDateMillis(((ForecastHourlyData) data2.get(0)).observation_time.value) / 1000) + " " +
                  WeatherUtils.getHourText(getContext(), TimeUtils.getHour(TimeUtils.parseTimeMillis(((ForecastHourlyData) data2.get(0)).observation_time.value)));
          timeLabel3[0] = TimeUtils.formatDate(TimeUtils.parseDateMillis(((ForecastHourlyData) data3.get(0)).observation_time.value) / 1000) + " " +
                  WeatherUtils.getHourText(getContext(), TimeUtils.getHour(TimeUtils.parseTimeMillis(((ForecastHourlyData) data3.get(0)).observation_time.value)));
          timeLabel4[0] = TimeUtils.formatDate(TimeUtils.parseDateMillis(((ForecastHourlyData) data4.get(0)).observation_time.value) / 1000) + " " +
                  WeatherUtils.getHourText(getContext(), TimeUtils.getHour(TimeUtils.parseTimeMillis(((ForecastHourlyData) data4.get(0)).observation_time.value)));

          /**
           * 设置X轴
           */
          List<ChartLabel> xAxisValues = new ArrayList<>();
          // Four empty labels give the X axis one slot per block; its text is hidden, and visible
          // is later set to false, which is the value the chart receives.
          for (int i = 1; i <= 4; i++) {
            ChartLabel axisValue = new ChartLabel();
            axisValue.label = "";
            xAxisValues.add(axisValue);
          }
          axisX[0] = new ChartAxis(xAxisValues);
          axisX[0].lineColor = getContext().getResources().getColor(R.color.white_un_trans_18);
          axisX[0].textColor = 0;
          axisX[0].visible = true;
          axisX[0].showLabels = false;

          /**
           * 设置Y轴
           */
          List<ChartLabel> yAxisValues = new ArrayList<>();
          int recordCount = 0;
          {
            // The four block averages are sorted ascending, so index 0 holds the minimum and index
            // 3 the maximum.
            List<Double> sortedPercents = new ArrayList<>();
            double[] blockPercents = {per1, per2, per3, per4};
            for (int i = 0; i < 4; i++) {
              sortedPercents.add(blockPercents[i]);
              recordCount++;
              if (recordCount == 4) {
                break;
              }
            }

            Collections.sort(sortedPercents, new Comparator<Object>() {
              @Override
              public final int compare(Object o1, Object o2) {
                return (double)o1 > (double)o2 ? 1 : -1;
              }
            });
            double maxPercent = sortedPercents.get(3);
            double minPercent = sortedPercents.get(0);

            // The Y axis gets an empty first label, then the lowest average, then the highest only
            // when it differs: averages 20, 40, 40 and 60 give the labels "", 20 and 60 as
            // formatted by getHumidityPercent, while four equal averages give just "" and one
            // value.
            ChartLabel axisValue = new ChartLabel();
            axisValue.label = "";
            yAxisValues.add(axisValue);

            ChartLabel axisValue1 = new ChartLabel();
            axisValue1.label = WeatherUtils.getHumidityPercent(sortedPercents.get(0));
            yAxisValues.add(axisValue1);

            if (minPercent != maxPercent) {
              ChartLabel axisValue2 = new ChartLabel();
              axisValue2.label = WeatherUtils.getHumidityPercent(sortedPercents.get(3));
              yAxisValues.add(axisValue2);
            }
          }
          axisY[0] = new ChartAxis(yAxisValues);
          axisY[0].lineColor = getContext().getResources().getColor(R.color.white_un_trans_18);
          axisY[0].labelColor = getContext().getResources().getColor(R.color.white_un_trans_18);
          axisY[0].textColor = 0;
          axisY[0].visible = true;
          axisY[0].showLabels = true;
          axisY[0].visible = true;
          axisY[0].strokeWidth = DensityUtil.dp2px(1);
          axisX[0].visible = false;
          axisX[0].strokeWidth = 1;

          ChartPoint point1 = new ChartPoint();
          ChartPoint point2 = new ChartPoint();
          ChartPoint point3 = new ChartPoint();
          ChartPoint point4 = new ChartPoint();
          // Point labels show the unscaled averages; only the y positions below use the scaled
          // values.
          point1.label = WeatherUtils.getHumidityPercent(per1);
          point2.label = WeatherUtils.getHumidityPercent(per2);
          point3.label = WeatherUtils.getHumidityPercent(per3);
          point4.label = WeatherUtils.getHumidityPercent(per4);

          point1.showLabel = true;
          point2.showLabel = true;
          point3.showLabel = true;
          point4.showLabel = true;

          // 50%以下放大1.2倍，以上整体上移10
          per1 = per1 <= 50 ? per1 * 1.2 : (per1 - 50 + 60);
          per2 = per2 <= 50 ? per2 * 1.2 : (per2 - 50 + 60);
          per3 = per3 <= 50 ? per3 * 1.2 : (per3 - 50 + 60);
          per4 = per4 <= 50 ? per4 * 1.2 : (per4 - 50 + 60);

          // At 0.014 per unit, an average of 40 becomes 48 and y 0.672, an average of 50 becomes
          // 60 and y 0.84, and an average of 100 becomes 110 and y 1.54; the two branches meet at
          // 50, so the curve has no jump there.
          point1.y = (float) (per1 * 0.014);
          point2.y = (float) (per2 * 0.014);
          point3.y = (float) (per3 * 0.014);
          point4.y = (float) (per4 * 0.014);


          // The four points sit at fixed, evenly spaced x positions from 0 to 1, one per block,
          // matching the four equal-width time cells.
          point1.x = 0;
          point2.x = 0.33f;
          point3.x = 0.66f;
          point4.x = 1;

          points.add(point1);
          points.add(point2);
          points.add(point3);
          points.add(point4);
          return null;
        }
      }).continueWith(new Continuation<Object, Object>() {
        @Override
        public final Object then(Task<Object> task) throws Exception {
          // This step runs on Task.UI_THREAD_EXECUTOR, so the views are updated only here; after a
          // fault, the labels and chart keep their previous content.
          if (task.isFaulted()) {
            task.getError().printStackTrace();
            return null;
          }
          // Relies on the four cells created in initView; timeViews[0] to [3] match blocks 1 to 4.
          TextView t1 = (TextView) timeViews[0].findViewById(R.id.time);
          TextView t2 = (TextView) timeViews[1].findViewById(R.id.time);
          TextView t3 = (TextView) timeViews[2].findViewById(R.id.time);
          TextView t4 = (TextView) timeViews[3].findViewById(R.id.time);

          t1.setText(timeLabel1[0]);
          t2.setText(timeLabel2[0]);
          t3.setText(timeLabel3[0]);
          t4.setText(timeLabel4[0]);

          chart.setAxisX(axisX[0]);
          chart.setAxisY(axisY[0]);
          // A fresh set list and point list are made on each refresh, so setChartData receives
          // only the current four points.
          ChartLineSet set = new ChartLineSet(points);
          set.lineWidth = 2;
          set.lineColor = Color.parseColor("#64d9ff");
          set.drawDots = false;
          set.drawFill = false;
          set.visible = true;
          set.setShowValues(true);
          set.setValueTextColor(getResources().getColor(R.color.text_color_t1));

          set.useFill = true;
          set.fillColor = getContext().getResources().getColor(R.color.bg_index_rain_fill);
          set.secondaryFillColor = getContext().getResources().getColor(R.color.bg_index_rain_fill);

          sets.add(set);
          chart.setChartData(sets);
          chart.startAnimation(0);
          return null;
        }
      }, Task.UI_THREAD_EXECUTOR, null);
    } catch (Exception e) {
      // Covers only the synchronous part, such as reading the first list entry. An exception
      // inside the background callable is held by the Task; the UI step then leaves the chart as
      // it was.
      e.printStackTrace();
    }
  }
}

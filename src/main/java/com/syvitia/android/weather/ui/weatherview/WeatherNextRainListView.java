/*
 * Shows the hourly forecast entries that fall after the current moment and before a midnight
 * cutoff as a vertical list. setData stores the forecast and calls refreshData, which filters the
 * stored list by time in the current place's time zone and hands the result to the adapter built
 * in initView.
 */
package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.weatherview.adapter.HourlyRainForecastAdapter;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherNextRainListView extends BaseWeatherView implements View.OnClickListener {

  private RecyclerView mRecyclerView;

  private HourlyRainForecastAdapter rainAdapter;

  /**
   * Last forecast passed to setData; while it is null, refreshData leaves the adapter untouched.
   */
  private ForecastHourlyInfo hourlyForecast;

  public WeatherNextRainListView(@NonNull Context context) {
    super(context);
  }

  public WeatherNextRainListView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WeatherNextRainListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public WeatherNextRainListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected int getLayout() {
    return R.layout.view_7daily_rain_list;
  }

  @Override
  protected int getType() {
    return 9;
  }

  @Override
  protected final void initView() {
    mRecyclerView = findViewById(R.id.recycler);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    rainAdapter = new HourlyRainForecastAdapter(getContext());
    mRecyclerView.setAdapter(rainAdapter);

    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setNestedScrollingEnabled(false);

    rainAdapter.onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public final void onItemClick(View view, int position) {
        System.currentTimeMillis();
      }
    };
  }

  @Override
  public void onClick(View view) {
  }

  @Override
  public final void refreshData() {
    if (hourlyForecast != null) {
      List<ForecastHourlyData> newDatas = new ArrayList<>();
      Calendar calendar = Calendar.getInstance(WeatherCore.getInstance().getPlaceModule().getCurrItemTimeZone());
      // The cutoff is the midnight that ends today, or, from 23:00 on, the midnight that ends
      // tomorrow: at 14:30 the list shows 15:00 to 23:00 today, while at 23:10 it shows all of the
      // next day.
      if (calendar.get(Calendar.HOUR_OF_DAY) == 23) {
        calendar.add(Calendar.DATE, 2);
      } else {
        calendar.add(Calendar.DATE, 1);
      }
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      // Kept in seconds to match the per-entry comparisons below; the division drops milliseconds.
      long cutoff = calendar.getTimeInMillis() / 1000;
      for (ForecastHourlyData data : hourlyForecast.list) {
        // Entries at or before now are skipped, and the first entry at or after the cutoff ends
        // the loop, so the filter depends on the list being in ascending time order.
        if((TimeUtils.parseTimeMillis(data.observation_time.value) / 1000) <= (TimeUtils.currentTimeMillis() / 1000)){
          continue;
        }
        if (TimeUtils.parseTimeMillis(data.observation_time.value) / 1000 >= cutoff) {
          break;
        }
        newDatas.add(data);
      }
      // Replaces the adapter contents; the list is empty when no entry falls in the window.
      rainAdapter.setData(newDatas);
    }
  }

  public void setData(ForecastHourlyInfo hourlyForecast) {
    this.hourlyForecast = hourlyForecast;
    refreshData();
  }
}

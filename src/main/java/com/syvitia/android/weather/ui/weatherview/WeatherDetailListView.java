package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ui.main.model.WeatherDetailRewardEvent;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast detail's day list: one row a day, from the fifteen-day three-hourly forecast when
 * it is cached, else from the daily forecast. Beyond the first week the days are locked unless
 * the user is pro or a rewarded ad unlocked them; the heading row offers that ad.
 */
public class WeatherDetailListView extends FrameLayout {

    private static final int FREE_DAYS = 7;

    public final DayAdapter adapter = new DayAdapter();
    private final RecyclerView list;

    public WeatherDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ForecastRs forecast) {
        List<Day> days = new ArrayList<>();
        if (forecast.fifteenDailyHour != null && !CollectionUtils.isEmpty(forecast.fifteenDailyHour.list)) {
            Day day = null;
            for (ForecastHourlyData hour : forecast.fifteenDailyHour.list) {
                long time = TimeUtils.parseTimeMillis(hour.observation_time.value);
                if (day == null || TimeUtils.getDayStart(time) != day.time) {
                    day = new Day(TimeUtils.getDayStart(time), hour.weather_code.value);
                    days.add(day);
                }
                // the day's weather is that of its midday hours
                if (TimeUtils.getHour(time) <= 12) {
                    day.code = hour.weather_code.value;
                }
                day.add(hour.temp.value);
            }
        } else if (forecast.daily != null && forecast.daily.list != null) {
            for (ForecastDailyData daily : forecast.daily.list) {
                Day day = new Day(TimeUtils.parseDateMillis(daily.observation_time.value), daily.weather_code.value);
                day.add(daily.temp.get(0).min.value);
                day.add(daily.temp.get(1).max.value);
                days.add(day);
            }
        }
        adapter.days = days;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the days again after the pro or rewarded state changed.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The first and last rows the user can see now (-1 when none).
     */
    public int[] getFirstAndLastVisible() {
        int[] visible = {-1, -1};
        Rect rect = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getLocalVisibleRect(rect)) {
                int position = list.getChildAdapterPosition(row);
                visible[0] = visible[0] < 0 ? position : visible[0];
                visible[1] = position;
            }
        }
        return visible;
    }

    private static boolean isLocked() {
        return !WeatherUtils.isProActive() && !AppHelper.rewardUnlocked;
    }

    static class Day {
        final long time;
        String code;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;

        Day(long time, String code) {
            this.time = time;
            this.code = code;
        }

        void add(double temp) {
            min = Math.min(min, temp);
            max = Math.max(max, temp);
        }
    }

    /**
     * Row 0 is the heading; then the days shown.
     */
    public static class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Day> days = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? R.layout.item_weather_detail_head : R.layout.item_weather_detail_day;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            if (viewType == R.layout.item_weather_detail_head) {
                view.findViewById(R.id.btnUnlock).setOnClickListener(v -> EventBus.getDefault().post(new WeatherDetailRewardEvent()));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            if (position == 0) {
                view.findViewById(R.id.btnUnlock).setVisibility(isLocked() && days.size() > FREE_DAYS ? VISIBLE : GONE);
                return;
            }
            Day day = days.get(position - 1);
            Context context = view.getContext();
            ((TextView) view.findViewById(R.id.dayDate)).setText(TimeUtils.getWeekName(context, day.time / 1000)
                    + " " + TimeUtils.getShortDateText(context, day.time));
            ((ImageView) view.findViewById(R.id.dayIcon)).setImageResource(WeatherUtils.getWeatherIconRes(day.code, false, -1));
            ((TextView) view.findViewById(R.id.dayDesc)).setText(WeatherUtils.getWeatherDescription(context, day.code));
            ((TextView) view.findViewById(R.id.dayTemp)).setText(WeatherUtils.getTempWithUnit(day.min) + " / " + WeatherUtils.getTempWithUnit(day.max));
        }

        @Override
        public int getItemCount() {
            return 1 + (isLocked() ? Math.min(FREE_DAYS, days.size()) : days.size());
        }
    }
}

package com.syvitia.android.weather.ui.weatherview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;

/**
 * One row an hour: the time and the chance of precipitation.
 */
public class HourlyRainForecastAdapter extends BaseRecyclerAdapter<ForecastHourlyData, HourlyRainForecastAdapter.RainViewHolder> {

    public HourlyRainForecastAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hourly_rain, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RainViewHolder holder, int position) {
        ForecastHourlyData data = mDataList.get(position);
        holder.timeView.setText(TimeUtils.formatTime(TimeUtils.parseTimeMillis(data.observation_time.value)));
        holder.rainView.setText(Math.round(data.precipitation_probability.value) + "%");
    }

    final class RainViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView rainView;

        RainViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            rainView = itemView.findViewById(R.id.rain);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}

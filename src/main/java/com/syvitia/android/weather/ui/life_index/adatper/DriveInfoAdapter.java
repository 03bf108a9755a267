package com.syvitia.android.weather.ui.life_index.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.model.DriveUiInfo;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;

/**
 * Hourly rows of the driving difficulty screen: the hour and the difficulty category.
 */
public class DriveInfoAdapter extends BaseRecyclerAdapter<DriveUiInfo, DriveInfoAdapter.DriveViewHolder> {

    public DriveInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DriveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DriveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_drive_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DriveViewHolder holder, int position) {
        DriveUiInfo info = mDataList.get(position);
        // time is in seconds
        holder.timeView.setText(TimeUtils.formatTime(info.time * 1000));
        holder.descView.setText(info.desc);
    }

    static final class DriveViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView descView;

        DriveViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            descView = itemView.findViewById(R.id.desc);
        }
    }
}

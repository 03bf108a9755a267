package com.syvitia.android.weather.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.weatherview.AlertDetailDialog;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.module.account.model.AlertHeadlines;

/**
 * The place's weather alerts in the forecast detail. With showMore the last row also offers to
 * show all alerts, or (expanded) fewer again.
 */
public class WeatherDetailWarnAdapter extends BaseRecyclerAdapter<AlertHeadlines, WeatherDetailWarnAdapter.WarnHolder> {

    public boolean showMore;
    public boolean expanded;
    public OnExpandListener onExpandListener;

    public WeatherDetailWarnAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public WarnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WarnHolder holder = new WarnHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weather_detail_warn, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.more.setOnClickListener(v -> {
            if (onExpandListener != null) {
                onExpandListener.onExpand();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WarnHolder holder, int position) {
        AlertHeadlines alert = mDataList.get(position);
        holder.icon.setImageResource(AlertDetailDialog.getTypeIconRes(alert.type));
        holder.text.setText(alert.headline_text);
        holder.more.setVisibility(showMore && position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.more.setText(expanded ? R.string.detail_txt_show_less : R.string.detail_txt_show_more);
    }

    public interface OnExpandListener {
        void onExpand();
    }

    static class WarnHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final TextView more;

        WarnHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.warnTypeIcon);
            text = view.findViewById(R.id.warnText);
            more = view.findViewById(R.id.warnMore);
        }
    }
}

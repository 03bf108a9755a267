/*
 * Shows a list of map tip rows, each with an icon, a title and a close button. The icon is picked
 * on bind from the row's id and, for id 0, by matching the row name against localized strings. The
 * chosen drawable id is stored as the icon's tag. Row taps and close taps both report to the base
 * adapter's onItemClickListener, which tells them apart by itemView's tag, and a close tap also
 * hides the row.
 */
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
import com.syvitia.android.weather.ui.main.model.RadarBottomInfo;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;

/**
 * 地图tips
 */
public class RadarBottomAdapter extends BaseRecyclerAdapter<RadarBottomInfo, RecyclerView.ViewHolder> {

    /**
     * The context goes to the base adapter, which exposes it as mContext for inflating and
     * resource lookups.
     */
    public RadarBottomAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_radar_bottom_tip, parent, false);
        return new RadarBottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RadarBottomViewHolder) {
            RadarBottomViewHolder radarBottomViewHolder = (RadarBottomViewHolder) holder;
            // A close tap sets itemView to GONE, so a recycled holder must be made visible again
            // on every bind.
            radarBottomViewHolder.itemView.setVisibility(View.VISIBLE);
            radarBottomViewHolder.position = position;

            RadarBottomInfo radarBottomInfo = mDataList.get(position);
            // For id 0 the icon depends on the name exactly matching a string in the current
            // locale, e.g. a name equal to radar_txt_rain gets label_ic_rains; unmatched names
            // fall back to label_ic_warning.
            if(radarBottomInfo.id == 0) {
                if(radarBottomInfo.name.equals(mContext.getString(R.string.radar_txt_weather))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_radar));
                    // The tag keeps the drawable's resource id as an Integer alongside the image.
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_radar);
                } else if(radarBottomInfo.name.equals(mContext.getString(R.string.radar_txt_track))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_hurricane));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_hurricane);
                } else if(radarBottomInfo.name.equals(mContext.getString(R.string.radar_txt_severe))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_thunder));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_thunder);
                } else if(radarBottomInfo.name.equals(mContext.getString(R.string.radar_txt_rain))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_rains));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_rains);
                } else if(radarBottomInfo.name.equals(mContext.getString(R.string.radar_txt_assive))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_smallparts));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_smallparts);
                } else if(radarBottomInfo.name.equals(mContext.getString(R.string.remove_txt_ads))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_ad));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_ad);
                } else if(radarBottomInfo.name.equals(mContext.getString(R.string.index_txt_forecast15))) {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_15day));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_15day);
                } else {
                    radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_warning));
                    radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_warning);
                }
            } else if(radarBottomInfo.id == 1) {
                radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_hurricane));
                radarBottomViewHolder.mIcon.setTag(R.drawable.label_ic_hurricane);
            } else if(radarBottomInfo.id == 3) {
                radarBottomViewHolder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.label_ic_radar));
            }
            radarBottomViewHolder.titleView.setText(radarBottomInfo.name);
        }
    }

    /**
     * Item count is exactly the base adapter's count.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * position is the bind-time position and is passed to the listener on taps.
     */
    final class RadarBottomViewHolder extends RecyclerView.ViewHolder {
        int position;

        ImageView mIcon;

        TextView titleView;

        ImageView closeView;

        public RadarBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.tip_img);
            titleView = itemView.findViewById(R.id.tip_tx);
            closeView = itemView.findViewById(R.id.tip_close);

            // Row taps and close taps go to the same onItemClickListener. The listener tells them
            // apart by itemView's tag: null for a row tap, the row title for a close tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        itemView.setTag(null);
                        // The position passed is the one stored at the last bind.
                        onItemClickListener.onItemClick(itemView, position);
                    }
                    Object object = mIcon.getTag();
                    if (object != null) {
                        int resId = (Integer) object;
                    }
                }
            });
            // Hides the row only when a listener is set; without one the close tap does nothing.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        // Only itemView is hidden here; the data list is unchanged, so a rebind
                        // shows the row again.
                        itemView.setTag(titleView.getText().toString());
                        itemView.setVisibility(View.GONE);
                        onItemClickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
    }
}

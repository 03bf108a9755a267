/*
 * Shows widget items as rows of a RecyclerView: onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder fills that row from the inherited data list entry at the given
 * position. Each row's action button and top area pass clicks to the inherited item click
 * listener, with the row view and the position of the latest bind.
 */
package com.syvitia.android.weather.desk_widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.bean.WidgetItem;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;

public class AppWidgetAdapter extends BaseRecyclerAdapter<WidgetItem, RecyclerView.ViewHolder> {

    public AppWidgetAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app_widget_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ItemViewHolder rows get filled, and onCreateViewHolder creates no other kind.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The click listeners are set once in the holder constructor and read this field on
            // each click, so a recycled holder reports the item it was last bound to.
            holder.position = position;

            WidgetItem item = mDataList.get(position);
            holder.gridNumText.setText(item.gridNum);
            holder.iconImage.setImageResource(item.iconResId);
            // INVISIBLE rather than GONE keeps the badge's space, so paid and free rows keep the
            // same layout.
            holder.payImage.setVisibility(item.isPay ? View.VISIBLE : View.INVISIBLE);

            String cityName = null;
            if (TextUtils.isEmpty(cityName)) {
                holder.titleText.setText(mContext.getString(R.string.desktop_txt_weather, ""));
            } else {
                holder.titleText.setText(cityName);
            }
        }
    }

    /**
     * Looks up its child views once, so binding only sets their contents.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder{

        int position;
        TextView titleText;
        TextView gridNumText;
        ImageView iconImage;
        ImageView payImage;
        TextView actionButton;

        public ItemViewHolder(@NonNull final View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.weatherTitle1);
            gridNumText = itemView.findViewById(R.id.gridNum);
            iconImage = itemView.findViewById(R.id.img);
            payImage = itemView.findViewById(R.id.isPayWidget);
            actionButton = itemView.findViewById(R.id.btn1);

            // The listener is checked at click time, so it can be set or cleared after holders
            // exist.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AppWidgetAdapter.this.onItemClickListener != null)
                        AppWidgetAdapter.this.onItemClickListener.onItemClick(itemView, position);
                }
            });

            // Same handler as the action button, so a tap on either reports the same row and
            // position.
            itemView.findViewById(R.id.topLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AppWidgetAdapter.this.onItemClickListener != null)
                        AppWidgetAdapter.this.onItemClickListener.onItemClick(itemView, position);
                }
        });
        }

    }
}

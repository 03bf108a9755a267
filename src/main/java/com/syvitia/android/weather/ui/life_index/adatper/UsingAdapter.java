package com.syvitia.android.weather.ui.life_index.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

/**
 * The cards shown on the home page, by name; a row hands its taps and long presses to the
 * listeners.
 */
public class UsingAdapter extends BaseRecyclerAdapter<IndexManagerInfo, UsingAdapter.IndexViewHolder> {

    public UsingAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        // the names are in the order of the ids 0..17
        holder.nameView.setText(mContext.getResources().getStringArray(R.array.index_card_names)[mDataList.get(position).id]);
    }

    final class IndexViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(getAdapterPosition()));
        }
    }
}

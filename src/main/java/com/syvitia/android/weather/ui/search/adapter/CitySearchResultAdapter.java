package com.syvitia.android.weather.ui.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.module.account.model.CityDetailInfo;

/**
 * The cities found by a search: the name, with the typed key marked, over its province and country.
 */
public class CitySearchResultAdapter extends BaseRecyclerAdapter<CityDetailInfo, CitySearchResultAdapter.CityHolder> {

    /**
     * The text typed, marked in the names.
     */
    public String key;
    protected int icon = R.drawable.ic_search;

    public CitySearchResultAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CityHolder holder = new CityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_city, parent, false));
        holder.icon.setImageResource(icon);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CityHolder holder, int position) {
        CityDetailInfo info = mDataList.get(position);
        String name = info.name == null ? "" : info.name;
        SpannableString text = new SpannableString(name);
        int at = TextUtils.isEmpty(key) ? -1 : name.toLowerCase().indexOf(key.toLowerCase());
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_t5)),
                    at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.name.setText(text);
        StringBuilder desc = new StringBuilder();
        for (String part : new String[]{info.province, info.country}) {
            if (!TextUtils.isEmpty(part) && !part.equals(name)) {
                desc.append(desc.length() > 0 ? ", " : "").append(part);
            }
        }
        holder.desc.setText(desc);
        holder.desc.setVisibility(desc.length() > 0 ? View.VISIBLE : View.GONE);
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView desc;

        CityHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.cityIcon);
            name = view.findViewById(R.id.cityName);
            desc = view.findViewById(R.id.cityDesc);
        }
    }
}

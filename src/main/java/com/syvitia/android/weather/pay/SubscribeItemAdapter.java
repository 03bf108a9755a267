/*
 * Binds PayItem records into subscription option cards. Each card shows the per-month price, the
 * struck-through original price per month, a discount badge and a title chosen by plan length. The
 * card at position 0 gets the highlighted drawables and colours. Clicks on a card are passed to
 * the base adapter's onItemClickListener with that card's bound position.
 */
package com.syvitia.android.weather.pay;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.module.model.PayItem;

/**
 * @Description 支付列表
 */
public class SubscribeItemAdapter extends BaseRecyclerAdapter<PayItem, RecyclerView.ViewHolder> {

    protected SubscribeItemAdapter() {
        super(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new PayItemHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_subscribe_page_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderTop, int position) {
        if (holderTop instanceof SubscribeItemAdapter.PayItemHolder) {
            PayItemHolder holder = (PayItemHolder) holderTop;
            // Holders are recycled, so the position is refreshed on every bind for the click
            // listener to report the row currently shown.
            holder.position = position;
            PayItem data = mDataList.get(position);
            holder.unitText.setText(data.currency);
            holder.priceText.setText(data.one_month_price + "");
            holder.priceTypeText.setText(mContext.getString(R.string.index_txt_per));
            // The original price is before_price divided by month_type, formatted to two decimals
            // and prefixed with the currency. String.format with no locale uses the device
            // default, so the decimal mark may be a comma.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.currency + String.format("%.2f", (float) (data.before_price / data.month_type)));
            spannableStringBuilder.setSpan(new StrikethroughSpan(), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.originPriceText.setText(spannableStringBuilder);
            // Reset to visible on each bind because a recycled holder may have been made invisible
            // by an earlier row.
            holder.discountText.setVisibility(View.VISIBLE);
            // 12-month plans show the sale icon, the yearly title and "saved 43%". 6-month plans
            // show "saved 14%". Other lengths keep the badge's space but make it invisible.
            if (data.month_type == 12){
                holder.saleIcon.setVisibility(View.VISIBLE);
                holder.titleTypeText.setText(mContext.getString(R.string.pro_txt_years));
                holder.discountText.setText(String.format("%s %s%%",mContext.getString(R.string.index_txt_saved), 43));
            }else {
                if (data.month_type == 6){
                    holder.discountText.setText(String.format("%s %s%%",mContext.getString(R.string.index_txt_saved), 14));
                }else {
                    holder.discountText.setVisibility(View.INVISIBLE);
                }
                holder.saleIcon.setVisibility(View.GONE);
                holder.titleTypeText.setText(mContext.getString(R.string.pro_txt_months, "" + data.month_type));
            }
            int selectColor;
            int discountTextColor;
            // Only the first row is styled as selected, whatever the user taps. Every colour and
            // background is set in both branches so recycled holders carry no earlier row's
            // styling.
            if (position == 0) {
                selectColor = Color.parseColor("#a3451f");
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_subscribe_page_pay_select);
                discountTextColor = Color.parseColor("#c8895d");
                holder.discountText.setTextColor(mContext.getResources().getColor(R.color.text_color_t1));
                holder.discountText.setBackgroundResource(R.drawable.bg_subscribe_discount_select);
            }else {
                selectColor = Color.parseColor("#f8ca8d");
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_subscribe_page_pay_default);
                discountTextColor = mContext.getResources().getColor(R.color.text_color_t2);
                holder.discountText.setTextColor(Color.parseColor("#a3451f"));
                holder.discountText.setBackgroundResource(R.drawable.bg_subscribe_discount_normal);
            }

            holder.titleTypeText.setTextColor(selectColor);
            holder.unitText.setTextColor(selectColor);
            holder.priceText.setTextColor(selectColor);
            holder.priceTypeText.setTextColor(selectColor);
            holder.originPriceText.setTextColor(selectColor);
        }
    }

    final class PayItemHolder extends RecyclerView.ViewHolder {
        ViewGroup backgroundLayout;
        TextView titleTypeText;
        TextView unitText;
        TextView priceText;
        TextView originPriceText;
        TextView priceTypeText;
        TextView discountText;
        ImageView saleIcon;
        int position;

        public PayItemHolder(@NonNull View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.bg);
            titleTypeText = itemView.findViewById(R.id.titleType);
            unitText = itemView.findViewById(R.id.unit);
            priceText = itemView.findViewById(R.id.price);
            originPriceText = itemView.findViewById(R.id.originPrice);
            priceTypeText = itemView.findViewById(R.id.priceType);
            discountText = itemView.findViewById(R.id.discount);
            saleIcon = itemView.findViewById(R.id.saleIcon);
            // The listener reads the holder's position field at click time, not the adapter
            // position at creation, so it follows rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }


}

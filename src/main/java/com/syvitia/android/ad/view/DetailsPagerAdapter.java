/*
 * Pager adapter that turns an ad's media_list into image pages, and a tap on a page opens the ad's
 * Android link. The ad domain is resolved once in the constructor and combined with each item's
 * url through UIUtil.getAvalidUrl. Only items of type 1 are loaded and added to the container; any
 * other position returns an empty ImageView that is not added.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.common.UIUtil;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;

import java.util.List;

public class DetailsPagerAdapter extends PagerAdapter {

    /**
     * Resolved once from Contrl, so later domain changes do not affect this adapter.
     */
    String domain;
    Context context;
    private GetAdListItem adListItem;
    private int unitid;

    public DetailsPagerAdapter(GetAdListItem adListItem, Context context, int unitid) {
        this.adListItem = adListItem;
        this.context = context;
        this.unitid = unitid;
        domain = Contrl.getAdDomain(context);
    }

    /**
     * The page count equals the media list size. instantiateItem repeats the null and bounds
     * checks.
     */
    @Override
    public int getCount() {
        return adListItem.getMedia_list().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        List<GetAdListItemImageItem> media_list = adListItem.getMedia_list();
        // A position out of range returns an empty ImageView that is not attached to the
        // container.
        if (media_list != null && position >= 0 && position < media_list.size()) {
            GetAdListItemImageItem item = media_list.get(position);
            // Items of any type other than 1 produce a view that is not added to the container and
            // has no click handler.
            if (item.getType() == 1) {
                Context avalidContext = UIUtil.getAvalidContext(context);
                if (avalidContext != null) {
                    Glide.with(avalidContext)
                            .load(UIUtil.getAvalidUrl(domain, item.getUrl()))
                            .into(imageView);
                }
                container.addView(imageView);
                // Only a null link is skipped. No click report, no callback and no new-task flag
                // are used here, unlike BaseView.clickAd.
                imageView.setOnClickListener(v -> {
                    String url = adListItem.getAnd_url();
                    if (url == null) {
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }

                });
            }
        }
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view added in instantiateItem.
        container.removeView((View) object);
    }
}

/*
 * Shows a self-served image banner inside a caller's container and reports that it was shown.
 * showSelfBanner inflates the banner layout into this view and makes the view the container's only
 * child. It loads the banner image when the ad item has one and sends clicks to the base click
 * handling. close hides the view and files the close report.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.common.UIUtil;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.weather.core.R;

public class AdSelfBanner extends BaseView {

    private static String TAG = "AdBanner";

    public AdSelfBanner(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    public AdSelfBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void showSelfBanner(ViewGroup mContainer) {
        Context context = UIUtil.getAvalidContext(getContext());
        if (context == null) {
            return;
        }
        // The image starts hidden, so an item without a banner image leaves an empty but visible
        // container.
        View rootView = inflate(context, R.layout.view_banner, this);
        mainView = rootView.findViewById(R.id.av_img);
        mainView.setVisibility(GONE);
        mContainer.removeAllViews();
        mContainer.addView(this);
        mContainer.setVisibility(VISIBLE);
        if (adListItem != null) {
            GetAdListItemImageItem bannerItem = adListItem.getBannerItem();
            if (bannerItem != null) {
                Glide.with(context).load(UIUtil.getAvalidUrl(Contrl.getAdDomain(context), bannerItem.getUrl())).into((ImageView) mainView);
                mainView.setVisibility(VISIBLE);
                mainView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickAd();
                    }
                });
            }
            // Runs whenever an ad item is present, even when it had no banner image to show.
            reportShowEvent();
        }
    }

    @Override
    public void close() {
        setVisibility(GONE);
        closeAdReport();
        isClose = true;
    }

    @Override
    public LifeListener getLifeListener() {
        // The banner has no lifecycle handling.
        return null;
    }

}

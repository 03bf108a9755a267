/*
 * Banner loader on top of the ShowAdView waterfall. For an Admob unit it builds a fresh AdView and
 * reports request, fill, click and close to the server through its listener; for a self-served
 * item it keeps the item and preloads its banner image. After a load succeeds, showBanner puts the
 * loaded AdView or a new AdSelfBanner into the caller's container, and showSelfAdActivity shows
 * the self-served item inside an activity's layout_reward view.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfBanner;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.weather.core.R;

public class ShowAdViewBanner extends ShowAdView {
    private String TAG = ShowAdViewBanner.class.getSimpleName();

    private GetAdListItem adListItem;
    public AdView mAdView;
    /**
     * Size for both channels, used by the AdView and by initBannerAdListItem; stays LARGE_BANNER
     * unless loadBanner sets another.
     */
    private AdSize adSize = AdSize.LARGE_BANNER;

    public ShowAdViewBanner(Context context, int unitid, IGoogleAdmob iGoogleAdmob) throws AdInitException {
        super(context, unitid, iGoogleAdmob,Contrl.TYPE_BANNER);
    }

    /**
     * The size is set before loadAd so every unit in the waterfall, Admob or self, uses it.
     */
    public void loadBanner(AdSize adSize) throws AdInitException {
        this.adSize = adSize;
        loadAd();
    }

    @Override
    protected void loadHandleSelf(GetAdListItem adListItem) {
        this.adListItem = adListItem;
        // Picks the banner image for the chosen size; its URL is the ad domain followed by the
        // item's relative path, handed to MediaPreloadUtils ahead of showing.
        adListItem.initBannerAdListItem(adSize);
        GetAdListItemImageItem imageItem = adListItem.getBannerItem();
        if(imageItem != null){
            String imagePath = imageItem.getUrl();
            String imageUrl = Contrl.getAdDomain(context) + imagePath;
            MediaPreloadUtils.preloadImage(context,imageUrl);
        }
    }

    @Override
    protected void loadHandleAdmob() {
        // Each attempt, including fallbacks, builds a new AdView and replaces the previous one, which is destroyed
        // unless it is on show.
        if (mAdView != null && mAdView.getParent() == null) {
            mAdView.destroy();
        }
        mAdView = new AdView(context);
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(currentUnit.getCode());
        mAdView.loadAd(getAdRequestBuilder(context).build());
        // Sent once per Admob unit tried, fallbacks included.
        ServerApi.adReq(context,unitid,ServerApi.GOOGLESOURCE,null);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Channel 2 makes showBanner attach mAdView rather than a self banner.
                setAdLoaded(2);
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.loadAdSuccess(Contrl.TYPE_BANNER, unitid);
                    if(currentUnit != null){
                        // level is the waterfall depth set by loadAd or loadAdFail for the unit
                        // that filled.
                        iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_BANNER,currentUnit.getCode(),level);
                    }
                }
                GetAdListItem item = new GetAdListItem();
                if (currentUnit != null) {
                    item.setPoster_id(currentUnit.getCode());
                }
                ServerApi.adFill(context, unitid, ServerApi.GOOGLESOURCE, item, uuid);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "BannerAd onAdFailedToLoad errorCode = " + errorCode);
                // The base class moves to the next unit, which may call loadHandleAdmob again with
                // a new AdView.
                loadAdFail(errorCode);
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is what gets reported to the server as a click; onAdClicked below
                // only logs.
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.onShowAd(Contrl.TYPE_BANNER, unitid);
                }
                GetAdListItem item = new GetAdListItem();
                if(currentUnit != null){
                    item.setPoster_id(currentUnit.getCode());
                }
                ServerApi.adClick(context,unitid,ServerApi.GOOGLESOURCE,item,uuid);
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "BannerAd onAdClicked ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e(TAG, "BannerAd onAdLeftApplication ");
            }

            @Override
            public void onAdClosed() {
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.close(Contrl.TYPE_BANNER, unitid);
                }
                ServerApi.adClose(context, unitid, ServerApi.GOOGLESOURCE,null);
            }
        });
    }


    @Override
    public BaseView showSelfAdActivity(Activity activity) {
        // Returns null when no self-served or backup item has been kept.
        if(adListItem != null){
            adListItem.setApp_ad_position(app_ad_position);
            adListItem.setGame_id(game_id);
            adListItem.setGame_ad_position(game_ad_position);
            adListItem.setGame_cp_ad_position(game_cp_ad_position);
            AdSelfBanner adViewSelf = new AdSelfBanner(activity, adListItem, iGoogleAdmob);
            adViewSelf.unitid = unitid;
            // The banner goes into the activity's layout_reward view, so the activity's layout
            // must contain it.
            adViewSelf.showSelfBanner((ViewGroup)activity.findViewById(R.id.layout_reward));
            if (iGoogleAdmob != null) {
                iGoogleAdmob.onShowAd(Contrl.TYPE_BANNER, unitid);
            }
            return adViewSelf;
        }
        return null;
    }

    public void showBanner(ViewGroup adViewContainer) {
        if(!IGGAds.getIGGAds().isInited()){
            return;
        }
        // Nothing is shown before a load succeeds; the loaded channel picks which view is used.
        if (isLoaded()) {
            if (getLoadedChannel() == 2) {
                if (mAdView != null) {
                    adViewContainer.removeAllViews();
                    // An Android view can have only one parent, so the AdView is detached from any
                    // earlier container before it is added here.
                    if (mAdView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    }
                    adViewContainer.addView(mAdView);
                    GetAdListItem item = new GetAdListItem();
                    if(currentUnit != null){
                        item.setPoster_id(currentUnit.getCode());
                    }
                    item.setApp_ad_position(app_ad_position);
                    item.setGame_id(game_id);
                    item.setGame_ad_position(game_ad_position);
                    item.setGame_cp_ad_position(game_cp_ad_position);
                    // The first impression report carries delay 0.
                    ServerApi.adShow(context, unitid, ServerApi.GOOGLESOURCE, 0, item, uuid);
                    // Report the impression again after each configured delay while the banner is still attached
                    for(Integer delay:SharedprefApi.getReportShowadRule(context)){
                        // Each delay is in milliseconds, as postDelayed takes it; rules of 1000
                        // and 5000 give two more reports, at 1 s and 5 s, if the banner is still
                        // attached then. isAttachedToWindow needs API 19, so older devices send
                        // only the first report.
                        new Handler(Looper.getMainLooper()).postDelayed(()->{
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                if(mAdView.isAttachedToWindow()){
                                    ServerApi.adShow(getContext(), unitid, ServerApi.GOOGLESOURCE, delay,item , uuid);
                                }
                            }
                        },delay);
                    }
                }
            } else if (adListItem != null) {
                // A new self banner is built on each call, using the loader's context rather than
                // an activity.
                AdSelfBanner adViewSelf = new AdSelfBanner(context, adListItem, iGoogleAdmob);
                adViewSelf.unitid = unitid;
                adViewSelf.showSelfBanner(adViewContainer);
                if (iGoogleAdmob != null) {
                    iGoogleAdmob.onShowAd(Contrl.TYPE_BANNER, unitid);
                }
            }
        }
    }

}

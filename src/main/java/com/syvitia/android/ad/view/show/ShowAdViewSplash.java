/*
 * Shows a splash ad only from a self-served item: loadHandleAdmob does nothing, and loadHandleSelf
 * keeps the item. showAdActivity starts AdActivity with it, while showSelfAdActivity builds an
 * AdSelfSplash inside a caller's activity. Both tell the listener onShowAd with type 3 and do
 * nothing when no item has been stored.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;

import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfSplash;

/**
 * splash extend ad
 *
 */
public class ShowAdViewSplash extends ShowAdView {
    private GetAdListItem adListItem;

    public ShowAdViewSplash(Context context, int unitid, IGoogleAdmob iGoogleAdmob) {
        super(context, unitid, iGoogleAdmob);
    }

    @Override
    protected void loadHandleAdmob() {

    }

    @Override
    public void loadHandleSelf(GetAdListItem getAdListItem) {
        this.adListItem = getAdListItem;
    }

    /**
     * 启动开屏广告界面
     */
    public boolean showAdActivity() {
        if (adListItem != null) {
            if (iGoogleAdmob != null) iGoogleAdmob.onShowAd(3, unitid);
            AdActivity.startAdActivity(context, unitid, app_ad_position, adListItem);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public AdSelfSplash showSelfAdActivity(Activity activity) {
        if (adListItem != null) {
            AdSelfSplash adSelfSplash = new AdSelfSplash(activity, adListItem, iGoogleAdmob);
            adSelfSplash.unitid = unitid;
            adSelfSplash.initAdSelfSplash(unitid, activity);
            if (iGoogleAdmob != null) {
                iGoogleAdmob.onShowAd(3, unitid);
            }
            return adSelfSplash;
        }
        return null;
    }
}

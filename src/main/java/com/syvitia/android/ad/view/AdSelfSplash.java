package com.syvitia.android.ad.view;

import android.app.Activity;

import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;

/**
 * The own splash ad shown full screen in AdActivity: closing it finishes the activity.
 */
public class AdSelfSplash extends AdSelfSplashView {

    public AdSelfSplash(Activity activity, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(activity, adListItem, iGoogleAdmob);
    }

    @Override
    protected void onClose() {
        if (activity != null) {
            activity.finish();
        }
    }
}

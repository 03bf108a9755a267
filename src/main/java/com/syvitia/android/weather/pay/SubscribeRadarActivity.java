package com.syvitia.android.weather.pay;

import android.content.Context;

import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * The subscription page offered from the radar map.
 */
public class SubscribeRadarActivity extends SubscribePageActivity {

    public static void launch(Context context, boolean forOldUser, int page) {
        context.startActivity(intent(context, SubscribeRadarActivity.class, forOldUser, page, 0));
    }

    @Override
    protected void markOldUserOfferShown() {
        ConfigMng.setKeyOldVersionWeatherRadarSubsPop(false);
    }
}

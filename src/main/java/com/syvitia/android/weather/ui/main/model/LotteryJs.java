package com.syvitia.android.weather.ui.main.model;

import android.webkit.JavascriptInterface;

import com.syvitia.android.weather.ui.main.LotteryActivity;
import com.syvitia.android.weather.ui.main.LotteryOpenUrlTask;
import com.syvitia.android.weather.ui.main.LotteryRewardTimer;

/**
 * What the lottery page may call, as "APW": an ad (answered by PW.adCallback events) and a link.
 */
public class LotteryJs {

    private final LotteryActivity activity;

    public LotteryJs(LotteryActivity activity) {
        this.activity = activity;
    }

    /**
     * Waits up to timeoutMs for the ad of the type ("4" rewarded, else interstitial) to be ready and
     * shows it; the events go back with the page's uuid.
     */
    @JavascriptInterface
    public void showAd(String type, String uuid, long timeoutMs) {
        activity.runOnUiThread(() -> new LotteryRewardTimer(activity, timeoutMs, 1000, type, uuid).start());
    }

    @JavascriptInterface
    public void openUrl(String url) {
        activity.runOnUiThread(new LotteryOpenUrlTask(activity, url));
    }
}

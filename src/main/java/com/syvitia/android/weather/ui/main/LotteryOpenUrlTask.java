package com.syvitia.android.weather.ui.main;

import com.syvitia.app.framework.util.WebUtils;

/**
 * Opens url in the given activity when run, so the call can be posted to a thread.
 */
public final class LotteryOpenUrlTask implements Runnable {

    final LotteryActivity activity;
    final String url;

    public LotteryOpenUrlTask(LotteryActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        WebUtils.openUrl(activity, url);
    }
}

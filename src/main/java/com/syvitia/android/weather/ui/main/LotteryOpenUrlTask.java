/*
 * Runnable that opens a URL through IntentUtil.openUrl with the given LotteryActivity as context,
 * so the open can be queued and run later.
 */
package com.syvitia.android.weather.ui.main;

import com.syvitia.app.framework.util.IntentUtil;

public final class LotteryOpenUrlTask implements Runnable {

    final LotteryActivity activity;
    final String url;

    public LotteryOpenUrlTask(LotteryActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        IntentUtil.openUrl(activity, url);
    }
}

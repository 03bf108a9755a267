/*
 * Buffer screen shown over the next screen that waits for the loading interstitial and shows it
 * near the end of a countdown. It reuses the loading layout and reads the same configured
 * duration, 8 seconds when unset. Ticks do nothing until 3 seconds remain. After that, each
 * one-second tick updates the skip label and, if the ad is loaded and the user is not premium,
 * shows the ad and closes. The end of the countdown, a tap on skip and onDestroy all cancel the
 * timer; the first two also finish the activity.
 */
package com.syvitia.android.weather.ui.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * 广告缓冲-loading
 *
 */

public class LoadingAdsActivity extends BaseActivity implements View.OnClickListener {

    private View titleView;//标题文本
    private TextView contentText;//内容文本
    TextView countdownText;//倒计时 view

    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle b) {
        setTranslucentStatusBar();
        super.onCreate(b);

        setContentView(R.layout.activity_loading);
        titleView = findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        countdownText = (TextView) findViewById(com.syvitia.weather.core.R.id.tv_countdown);
        countdownText.setOnClickListener(this);

        String countdownSecond = ConfigMng.getKeyLoadingConfigTime();
        // A non-integer setting makes parseInt throw NumberFormatException here, which nothing in
        // onCreate catches.
        int delay = Integer.parseInt(TextUtils.isEmpty(countdownSecond)?"8":countdownSecond);
        if (countDownTimer == null) {
            //只在最后3秒显示倒计时并检查广告
            countDownTimer = new CountDownTimer(delay*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // With 8 seconds, the ticks from about 8000 down to about 4000 ms return here,
                    // so the label and the ad check start with the tick near 3 seconds.
                    if(millisUntilFinished > 3000){
                        return;
                    }
                    countdownText.setVisibility(View.VISIBLE);
                    long time = millisUntilFinished+1000;
                    String secondStr = String.valueOf((int) (time / 1000));
                    countdownText.setText(String.format("%s %ss", getString(R.string.we_btn_skip), secondStr));
                    if(AdUtils.getInstance().isLoadedAd(AdUnitIds.LOADING_INTERSTITIAL)) {
                        // A premium user with a loaded ad gets neither the ad nor an early finish;
                        // the screen stays until onFinish or a tap on skip.
                        if (!WeatherUtils.isPremiumUser()) {
                            AdUtils.getInstance().showInterstitialAd(AdUnitIds.LOADING_INTERSTITIAL, null);
                            if(countDownTimer != null){
                                countDownTimer.cancel();
                            }
                            // Cancelling before finish stops any further tick from showing the ad
                            // a second time.
                            finish();
                        }
                    }

                }

                @Override
                public void onFinish() {
                    if(countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.syvitia.weather.core.R.id.tv_countdown) {
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            finish();

        }
    }
}

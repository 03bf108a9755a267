/*
 * Launch screen that decides where the app goes next and, when it stays on screen, counts down
 * before moving on. onCreate first handles a launcher relaunch into a task that already holds
 * activities. It then either navigates at once (first launch, or a premium user with
 * AppHelper.initInfo set) or shows the loading layout and starts a countdown whose length comes
 * from ConfigMng. The end of the countdown, a tap on skip, or a loading interstitial found ready
 * on resume all lead to navigateNext, which opens the guide or home screen and finishes this
 * activity. The ready flag and the single countDownTimer link onCreate, onResume and onDestroy.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ui.guide.StartGuideActivity;
import com.syvitia.android.weather.ui.main.presenter.MainPresenter;
import com.syvitia.android.weather.ui.main.presenter.impl.LoadingPresenter;
import com.syvitia.android.weather.utils.DeviceUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * 启动页
 * */
public class LoadingActivity extends BaseActivity implements View.OnClickListener {

    private View titleView;//标题文本
    private TextView contentText;//内容文本
    private TextView countdownText;//倒计时 view
    /**
     * Set only after the loading layout is built, so onResume does nothing on the paths that
     * navigate at once or close during a relaunch.
     */
    private boolean ready;

    /**
     * One countdown shared by onCreate, onResume and onDestroy; showCountdown creates it at most
     * once.
     */
    private CountDownTimer countDownTimer;
    @Override
    public final boolean allowsBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle b) {
        // Any exception in setup, including a NumberFormatException from the countdown setting, is
        // printed and logged rather than thrown.
        try {
            setTranslucentStatusBar();
            super.onCreate(b);

            // A launcher MAIN intent reaching an instance that is not its task's root means the
            // app already has a task; this instance then either restarts home in a fresh task or
            // just closes.
            if (!isTaskRoot()) {
                final String action = getIntent().getAction();
                if(getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)&&action != null && action.equals(Intent.ACTION_MAIN)) {
                    boolean huaweiOrHonor;
                    // Brands match by case-insensitive substring after trimming, so for example
                    // "HUAWEI " and "Honor" both count.
                    if(DeviceUtils.getDeviceBrand().trim().toLowerCase().contains("huawei") || DeviceUtils.getDeviceBrand().trim().toLowerCase().contains("honor")) {
                        huaweiOrHonor = true;
                    } else {
                        huaweiOrHonor = false;
                    }
                    if (huaweiOrHonor) {
                        Intent intent = new Intent(this, MainHomeActivity.class);
                        // CLEAR_TASK together with NEW_TASK clears the existing task and makes
                        // MainHomeActivity its new root.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {
                        finish();
                    }
                    // Returning here skips onLoadingStart, so the presenter is not told about a
                    // load on this path.
                    return;
                }
            }

            ((MainPresenter) getPresenter()).onLoadingStart();

            if (ConfigMng.isFirstLaunch()) {
                navigateNext();
            } else if (WeatherUtils.isPremiumUser() && AppHelper.initInfo!=null) {
                navigateNext();
            } else {
                setContentView(R.layout.activity_loading);
                titleView = findViewById(R.id.tv_title);
                contentText = (TextView) findViewById(R.id.tv_content);
                countdownText = (TextView) findViewById(com.syvitia.weather.core.R.id.tv_countdown);
                countdownText.setOnClickListener(this);

                // When analytics is disabled, a ServerSelectorView 200 px wide is added to ipView,
                // and its confirm calls startCountdown.
                if (!GlobalFlags.analyticsEnabled) {
                    final View view = ServerSelectorView.create(this, new ServerSelectorView.ServerSelectListener() {
                        @Override
                        public final void onConfirm() {
                            startCountdown();
                        }
                    });
                    ((ViewGroup) findViewById(R.id.ipView)).addView(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // onResume follows onCreate, so the flag must already be true for the first resume
                // to check the ad.
                ready = true;

                startCountdown();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("出问题了");
        }
    }

    @Override
    public final ActivityPresenter createPresenter() {
        return new LoadingPresenter(new MainPresenter.PresenterCallback() {});
    }

    final void startCountdown() {
        // The configured seconds arrive as a string; null or empty falls back to 8, and any other
        // value must be a plain integer or parseInt throws NumberFormatException.
        String countdownSecond = ConfigMng.getKeyLoadingConfigTime();
        showCountdown(Integer.parseInt(TextUtils.isEmpty(countdownSecond) ? "8" : countdownSecond));
    }

    private void navigateNext() {
        LogUtils.log("时间LoadingActivity:"+System.currentTimeMillis());
        // The guide opens only on a first launch whose guide choice is not finished; every other
        // case goes home.
        if (ConfigMng.isFirstLaunch() && !ConfigMng.isFinishGuideChoose()) {
            StartGuideActivity.start(this);
        } else {
            MainHomeLauncher.startHome(this);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling keeps onFinish from calling navigateNext after the activity is destroyed.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.syvitia.weather.core.R.id.tv_countdown) {
            // Skip navigates at once; the timer keeps running until onDestroy cancels it.
            navigateNext();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ready) {
            if (AdUtils.getInstance().isLoadedAd(AdUnitIds.LOADING_INTERSTITIAL)) {
                navigateNext();
                // the ad-buffer screen shows the loaded splash ad over the next screen
                startActivity(new Intent(this, LoadingAdsActivity.class));

            } else {
                // Once the timer exists this call starts nothing new, so the original countdown
                // just keeps going.
                startCountdown();
            }
        }
    }

    /**
     * 显示启动页的倒计时
     */
    private void showCountdown(int delay) {
        // Only the first call creates and starts a timer; later calls are ignored whatever their
        // delay.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(delay * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownText.setVisibility(View.VISIBLE);
                    // Adding 1000 before the integer division makes the label run from the full
                    // count down to 1; for example, 2400 ms left becomes 3400 and shows 3s, and
                    // 999 ms shows 1s.
                    long time = millisUntilFinished+1000;
                    String secondStr = String.valueOf((int) (time / 1000));
                    countdownText.setText(String.format("%s %ss", getString(R.string.we_btn_skip), secondStr));

                }

                @Override
                public void onFinish() {
                    if(countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    navigateNext();
                }
            };
            countDownTimer.start();
        }
    }
}

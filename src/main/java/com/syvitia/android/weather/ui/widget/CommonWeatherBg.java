/*
 * Plays a repeating sweep on a background layout and a title image. When the main-thread handler
 * receives its message code, two 500 ms animators move the two views by rewriting their bottom
 * margins while the title fades in. Once a sweep passes the screen height, both views are pushed
 * out of view after a 2 s delay and the title fades out. After it first runs, the runnable sends
 * that message and reposts itself every 10 seconds, and the handler, the runnable and the animator
 * listeners all share the view fields and bgLayoutParams.
 */
package com.syvitia.android.weather.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.common.DensityUtil;
import com.syvitia.common.LogUtils;

public class CommonWeatherBg extends FrameLayout {
    RelativeLayout bgLayout;
    ImageView titleImage;
    RelativeLayout.LayoutParams bgLayoutParams;
    /**
     * Message code the handler reacts to; it ignores any other code.
     */
    private final int scrollMessage = 200;
    /**
     * Bound to the main looper, so the animators and layout changes run on the UI thread whichever
     * thread sends the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollMessage) {
                // End value of both animators: the screen height plus 50 dp, so the sweep
                // overshoots the screen. For example, a 2000 px screen at 3× density gives 2000 +
                // 150 = 2150 px.
                int last =  DensityUtil.getScreenHeight() + DensityUtil.dp2px(50);
                ValueAnimator aniOne = ValueAnimator.ofInt(0, last).setDuration(DURATION);
                aniOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        LogUtils.dt("thunder:aniOne:" + value);
                        // Each frame makes a new params object and stores it in the shared field.
                        // The delayed runnable below reads that field when it runs, so it changes
                        // whichever object was stored last.
                        bgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Each frame at or past the screen height posts its own delayed runnable,
                        // so several may run about two seconds later, each setting a margin above
                        // the screen height.
                        if(value >= DensityUtil.getScreenHeight()){
                            final int fill = value;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bgLayoutParams.bottomMargin = fill + DensityUtil.dp2px(100);
                                    bgLayout.setLayoutParams(bgLayoutParams);
                                }
                            }, 2000);
                        } else {
                            // The margin shrinks from the full screen height towards zero as value
                            // grows, so the layout's bottom edge moves down the screen. At value
                            // 500 on a 2000 px screen the margin is 1500 px.
                            bgLayoutParams.bottomMargin = DensityUtil.getScreenHeight() - value;
                            bgLayout.setLayoutParams(bgLayoutParams);
                        }
                    }
                });
                aniOne.start();

                // Fade-out used once the title's sweep passes the screen height; starting it
                // replaces the fade-in started below.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(2000);
                ValueAnimator aniTwo = ValueAnimator.ofInt(0, last).setDuration(DURATION);
                aniTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        LogUtils.dt("thunder:aniTwo:" + ((float) value / DensityUtil.getScreenHeight()));
                        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        if(value >= DensityUtil.getScreenHeight()){
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titleLayoutParams.bottomMargin = - DensityUtil.getScreenHeight() - DensityUtil.dp2px(100);
                                    titleImage.setLayoutParams(titleLayoutParams);
                                }
                            }, 2000);
                            titleImage.startAnimation(alphaAnimation);
                        }else{
                            // The negative margin rises from minus the screen height towards zero,
                            // so the title moves opposite to the background.
                            titleLayoutParams.bottomMargin = value - DensityUtil.getScreenHeight();
                            titleImage.setLayoutParams(titleLayoutParams);
                        }
                    }
                });
                aniTwo.start();

                // Fade-in that starts together with both animators and lasts the same 500 ms.
                AlphaAnimation alphaAnimationone = new AlphaAnimation(0, 1);
                alphaAnimationone.setDuration(DURATION);
                titleImage.startAnimation(alphaAnimationone);
            }
        }
    };
    /**
     * Removing pending copies of itself before reposting keeps a single repost queued, so calling
     * run again restarts the 10 s cycle instead of adding another.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mRunnable);
            mHandler.sendEmptyMessage(scrollMessage);
            mHandler.postDelayed(mRunnable, 10 * 1000);
        }
    };

    /**
     * Length in milliseconds of both animators and the fade-in.
     */
    private final int DURATION = 500;

    public CommonWeatherBg(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonWeatherBg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonWeatherBg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this; it finds the two animated views in the inflated layout.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_weather_bg, this);
        bgLayout = findViewById(R.id.rl_bg);
        titleImage = findViewById(R.id.iv_title);
    }
}

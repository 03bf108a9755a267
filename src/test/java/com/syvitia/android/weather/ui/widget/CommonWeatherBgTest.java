package com.syvitia.android.weather.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.appsinnova.android.weather.R;
import com.syvitia.common.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonWeatherBgTest {

    @Test
    public void scrollTickSlidesTheBackgroundPastTheScreen() {
        CommonWeatherBg bg = new CommonWeatherBg(RuntimeEnvironment.getApplication());
        bg.mHandler.sendEmptyMessage(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bg.findViewById(R.id.rl_bg).getLayoutParams();
        assertEquals(DensityUtil.getScreenHeight() + DensityUtil.dp2px(150), params.bottomMargin);
    }
}

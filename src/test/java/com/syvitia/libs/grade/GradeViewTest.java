package com.syvitia.libs.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvitia.weather.core.R;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GradeViewTest {

    private void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void fiveStarsLeadToTheStoreAndClosingCountsTheClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradeView gradeView = new GradeView(activity, null);
        activity.setContentView(gradeView);
        ShadowLooper.idleMainLooper();
        SimpleRatingBar ratingBar = gradeView.findViewById(R.id.ratingbar);

        tap(ratingBar, ratingBar.getWidth() - 1);
        assertEquals(5f, ratingBar.getRating(), 0f);
        assertFalse(ratingBar.isEnabled());
        assertTrue(ConfigMng.getIsNeedScore());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, gradeView.findViewById(R.id.rl_ratingbar).getVisibility());
        assertEquals(View.VISIBLE, gradeView.findViewById(R.id.rl_gp).getVisibility());
        gradeView.findViewById(R.id.btn_go_gp).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // with no store app and no browser the tap opens nothing
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(activity.getApplication()).checkActivities(true);
        gradeView.findViewById(R.id.btn_go_gp).performClick();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int closes = ConfigMng.getCancelNum();
        gradeView.findViewById(R.id.iv_del).performClick();
        // the map page's rating rule reads the closes from the app's settings
        assertEquals(closes + 1, ConfigMng.getCancelNum());
    }
}

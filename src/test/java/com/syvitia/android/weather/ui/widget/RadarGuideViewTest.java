package com.syvitia.android.weather.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.appsinnova.android.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadarGuideViewTest {

    private static final int[] STEP_VIEWS = {R.id.longClickLayout, R.id.lightningLayout, R.id.layerLayout,
            R.id.collectLayout, R.id.searchLayout};

    @Test
    public void eachStepShowsItsOwnHintAndTheAdSpaceForFreeUsers() {
        RadarGuideView guide = new RadarGuideView(RuntimeEnvironment.getApplication());
        for (int step = 1; step <= 5; step++) {
            guide.showGuideStep(step);
            for (int i = 0; i < STEP_VIEWS.length; i++) {
                assertEquals("step " + step + " view " + i, i == step - 1 ? View.VISIBLE : View.GONE,
                        guide.findViewById(STEP_VIEWS[i]).getVisibility());
            }
        }
        assertEquals(View.VISIBLE, guide.findViewById(R.id.adSpaceView).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.adSpaceViewSearch).getVisibility());
        // any other step changes nothing
        guide.showGuideStep(9);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.searchLayout).getVisibility());
    }
}

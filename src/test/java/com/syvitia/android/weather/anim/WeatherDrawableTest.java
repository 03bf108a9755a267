package com.syvitia.android.weather.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitia.android.weather.anim.drawable.RainDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherDrawableTest {

    /** Records the lines drawn, one per rain drop: its x and the y of its head. */
    static class LineCanvas extends Canvas {
        final List<float[]> drops = new ArrayList<>();

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            drops.add(new float[]{stopX, stopY});
        }
    }

    @Test
    public void rainDropsFallAndMoreSpawnBetweenFrames() {
        RainDrawable rain = new RainDrawable(RuntimeEnvironment.getApplication(), 1, false);
        rain.setBounds(0, 0, 1080, 1920);
        LineCanvas first = new LineCanvas();
        rain.draw(first);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        LineCanvas second = new LineCanvas();
        rain.draw(second);

        assertEquals(1, first.drops.size());
        // type 1 spawns a drop every 10 ms
        assertEquals(11, second.drops.size());
        assertEquals(first.drops.get(0)[0], second.drops.get(0)[0], 0f);
        assertTrue(second.drops.get(0)[1] > first.drops.get(0)[1] + 100);
    }
}

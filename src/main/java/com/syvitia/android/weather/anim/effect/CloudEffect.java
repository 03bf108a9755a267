package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.syvitia.android.weather.anim.BaseEffect;

/**
 * A cloud drifting slowly to and fro across its bounds: type picks the image (0 to 3) and the
 * pace, interval is how far it drifts in pixels.
 */
public class CloudEffect extends BaseEffect {

    public int type;
    public float interval;
    public boolean nightCloudy;
    private final Drawable[] images;
    private int color;

    public CloudEffect(Drawable image1, Drawable image2, Drawable image3, Drawable image4) {
        images = new Drawable[]{image1, image2, image3, image4};
    }

    /**
     * Tints the cloud by multiplying its image with the colour.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        Drawable image = images[Math.max(0, Math.min(type, images.length - 1))];
        if (image == null) {
            image = images[0];
        }
        if (image == null) {
            return;
        }
        long period = 12000 + type * 4000L;
        int offset = (int) (Math.sin(2 * Math.PI * (timeStamp - mStartTime) / period) * interval);
        image.setBounds(bounds.left + offset, bounds.top, bounds.right + offset, bounds.bottom);
        if (color != 0) {
            image.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            image.clearColorFilter();
        }
        image.draw(canvas);
    }
}

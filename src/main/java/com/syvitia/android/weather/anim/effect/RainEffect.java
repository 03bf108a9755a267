package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitia.android.weather.anim.BaseEffect;

import java.util.Random;

/**
 * A streak falling along its bounds at the given angle (90 is straight down), from the top edge
 * until its tail has passed the bottom edge.
 */
public class RainEffect extends BaseEffect {

    private static final Random RANDOM = new Random();
    /** Pixels per millisecond. */
    private final float speed = 1.5f + RANDOM.nextFloat();
    private int angle = 90;
    private int length = 40;

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setLengthRange(int minLength, int maxLength) {
        length = minLength + (maxLength > minLength ? RANDOM.nextInt(maxLength - minLength) : 0);
    }

    private float travel(long timeStamp) {
        return (timeStamp - mStartTime) * speed;
    }

    @Override
    public boolean isFinished(long timeStamp) {
        return travel(timeStamp) * Math.sin(Math.toRadians(angle)) > bounds.height() + length;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        double dx = Math.cos(Math.toRadians(angle));
        double dy = Math.sin(Math.toRadians(angle));
        float head = travel(timeStamp);
        float tail = Math.max(0, head - length);
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(2);
        canvas.drawLine((float) (bounds.left + dx * tail), (float) (bounds.top + dy * tail),
                (float) (bounds.left + dx * head), (float) (bounds.top + dy * head), paint);
    }
}
